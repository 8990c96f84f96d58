/*
 * Lets the user build and edit a list of failed-part rows, each backed by a RepairOrderItem.
 * Tapping the add area opens a failure-tree dialog. Picking a leaf opens a second dialog that
 * produces an item, which addView inflates into a row appended to addll1. Each row keeps its item
 * as the view tag: getData copies edited text back into those tags, and onActivityResult finds a
 * row again by the request code, which is the row's index. typeFlag (ADD, CHANGE or DISPLAY)
 * decides which attachment screen a row opens and whether its detail section starts collapsed.
 */
package com.belvodex.hmp_003.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.config.MaintainConfig;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.vo.common.MaterialTraceList;
import com.belvodex.hmp_base_to_003_004.entitry.BaseItem;
import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderItem;
import com.belvodex.hmp_base_to_003_004.fragment.Hmp003004DefaultBaseFragment;
import com.belvodex.hmp_base_to_003_004.util.failuretree.FailureTreeHelper;
import com.belvodex.hmp_base_to_003_004.util.failuretree.OnFailureTreeDialogItemClickListener;
import com.belvodex.hmp_multimediatool.activity.RepairMediaAddActivity;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.util.DialogHelper;
import com.belvodex.hmp_tools.view.FaultFlagWidget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddFailureFragment extends Hmp003004DefaultBaseFragment implements View.OnClickListener{
    //布局参数
    public final static int ADD = 1;       //可增加
    public final static int CHANGE = 2;       //可查改
    public final static int DISPLAY = 3; //只读

    /**
     * Mode given by the caller through the constructor and read by each row's listeners; it stays
     * 0 when the no-arg constructor runs and there is no saved state, which falls to the default
     * branches.
     */
    private int typeFlag;

    private LinearLayout addClaimPart;
    /**
     * Holds one inflated row per item, in display order; a row's index here doubles as its
     * activity request code.
     */
    private LinearLayout addll1;

    private RepairCommonService repairCommonService;
    /**
     * Only rows added from the failure-tree dialog are appended here; setData and long-press
     * deletion leave it unchanged, and getData reads rows from addll1 instead.
     */
    private List<RepairOrderItem> repairOrderItems;
    /**
     * Loaded once in initContentView from local storage and handed to the tree dialog as its
     * items.
     */
    private List<FailItem> faileItemList;

    private TextView failureTV;

    /**
     * The framework recreates fragments through the no-arg constructor, so typeFlag is then
     * restored from the saved Bundle.
     */
    public AddFailureFragment(){}

    public AddFailureFragment(int typeFlag){
        this.typeFlag = typeFlag;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("typeFlag", typeFlag);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The current value is the default, so a Bundle without the key leaves typeFlag as it
            // is.
            typeFlag = savedInstanceState.getInt("typeFlag", typeFlag);
        }
        setRootView(inflater.inflate(R.layout.fragment_add_failure, container, false));
        // initContentView uses addClaimPart and repairCommonService, so initVariable must run
        // first.
        initVariable();
        initContentView();
        return getRootView();
    }

    @Override
    public void initVariable() {
        failureTV = (TextView)getRootView().findViewById(R.id.tv_failure);
        addClaimPart = (LinearLayout)getRootView().findViewById(R.id.add_claimPart);
        addll1 = (LinearLayout)getRootView().findViewById(R.id.addll1);

        repairCommonService = new RepairCommonService(getActivity());

        repairOrderItems =  new ArrayList<>();
    }

    @Override
    public void initContentView() {
        addClaimPart.setOnClickListener(this);

        faileItemList = repairCommonService.getFaultItemListInLocal("2000");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_claimPart:
                FailureTreeHelper.showFailureTreeDialog(getActivity(), faileItemList,
                        repairCommonService, 1, new OnFailureTreeDialogItemClickListener.DoSomething() {

                            @Override
                            public void notLastToDo(FailItem faileItem) {

                            }

                            @Override
                            public void lastToDo(FailItem faileItem) {
                                //底层传到上面对象操作逻辑
                                FailureTreeHelper.addFailureDialog(getActivity(), faileItem,
                                        new FailureTreeHelper.AddFailureInterface<RepairOrderItem>() {
                                            @Override
                                            public void getRepairOrderItem(RepairOrderItem repairOrderItem) {
                                                // Passing the child count appends at the end, e.g.
                                                // with 2 rows present the new row goes to index 2.
                                                addView(repairOrderItem, addll1.getChildCount());
                                                repairOrderItems.add(repairOrderItem);
                                            }
                                        });
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * 增加一个
     */
    public void addView(final RepairOrderItem repairOrderItem, final int point){
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.fieldmaintenance_addview_edit003, null);

        final TextView faultClassTV = (TextView) view.findViewById(R.id.gzfl_textView);
        final TextView materialNameTV = (TextView) view.findViewById(R.id.mc_editText);
        final FaultFlagWidget attachmentWidget = (FaultFlagWidget) view.findViewById(R.id.widget_attachment);
        final TextView materialNumTV = (TextView) view.findViewById(R.id.tjh_editText);
        final TextView applyAmountTV = (TextView) view.findViewById(R.id.apply_num_editText);
        final TextView unitTV = (TextView) view.findViewById(R.id.dw_editText);
        final TextView planAmountTV = (TextView) view.findViewById(R.id.plan_num_editText);

        final ImageView sp_xq_imbtn = (ImageView) view.findViewById(R.id.sp_xq_imbtn);
        final LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
        final LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);

        final LinearLayout repairTypeLinearLayout = (LinearLayout) view.findViewById(R.id.repairType_linearLayout);
        final TextView repairTypeTV = (TextView) view.findViewById(R.id.repairType_textView);
        final LinearLayout settlementTypeLinearLayout = (LinearLayout) view.findViewById(R.id.settlementType_linearLayout);
        final TextView settlementTypeTV = (TextView) view.findViewById(R.id.settlementType_editText);

        FailItem faileItem = repairCommonService.getFaultItemById(repairOrderItem.getFaultClass());
        // A fault class that is not found falls back to an empty FailItem, so getSText is still
        // called on an object.
        if(faileItem == null) faileItem = new FailItem();
        faultClassTV.setText(faileItem.getSText());

        planAmountTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        materialNameTV.setText(repairOrderItem.getMaterialName());
        materialNumTV.setText(repairOrderItem.getMaterialNum());
        applyAmountTV.setText(repairOrderItem.getApplyAmount());
        unitTV.setText(repairOrderItem.getUnit());
        planAmountTV.setText(repairOrderItem.getPlanAmount());
        attachmentWidget.setFlagType((repairOrderItem.getIsAttachment()));
        attachmentWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // ADD hands over the in-memory attachment list, CHANGE passes the item id as fkId,
                // and DISPLAY opens the viewer without expecting a result; the request code is the
                // row's index looked up at click time, so it follows rows removed earlier.
                switch(typeFlag){
                    case AddFailureFragment.ADD:
                        intent.putExtra("type", 4);
                        intent.putExtra("AttachmentList", (Serializable)repairOrderItem.getAttachmentList());
                        intent.setClass(getActivity(), RepairMediaAddActivity.class);
                        startActivityForResult(intent, addll1.indexOfChild(view));
                        break;
                    case AddFailureFragment.CHANGE:
                        intent.putExtra("fkId", repairOrderItem.getRepairOrderItemId());
                        intent.putExtra("type", 4);
                        intent.setClass(getActivity(), RepairMediaAddActivity.class);
                        startActivityForResult(intent, addll1.indexOfChild(view));
                        break;
                    case AddFailureFragment.DISPLAY:
                        intent.putExtra("fkId", repairOrderItem.getRepairOrderItemId());
                        intent.setClass(getActivity(), RepairMediaViewActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }

            }
        });

        // Tapping the header toggles the detail section ll2 and swaps the arrow image to match.
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll2.getVisibility() == View.VISIBLE) {
                    ll2.setVisibility(View.GONE);
                    sp_xq_imbtn.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.sp_click2));
                    sp_xq_imbtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    ll2.setVisibility(View.VISIBLE);
                    sp_xq_imbtn.setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.sp_click1));
                    sp_xq_imbtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
        });

        //长按删除
        ll1.setOnLongClickListener(new OnLongClickListener(view));
        // Long-pressing either the header or the whole row asks whether to delete that row.
        view.setOnLongClickListener(new OnLongClickListener(view));


        // A non-empty display name is shown in black; with no name, the repair-type row is hidden
        // in DISPLAY mode only.
        if(!"".equals(getRepairType(repairOrderItem.getRepairType()))){
            repairTypeTV.setText(getRepairType(repairOrderItem.getRepairType()));
            repairTypeTV.setTextColor(getResources().getColor(android.R.color.black)); //设置textView颜色
        }else{
            if(typeFlag == DISPLAY){
                repairTypeLinearLayout.setVisibility(View.GONE);
            }
        }
        // The settlement row depends on the stored repair-type id; the picker below re-evaluates
        // the same rule whenever a new type is chosen.
        if("2".equals(repairOrderItem.getRepairType())){  //赔偿维修 需要结算方式
            settlementTypeLinearLayout.setVisibility(View.VISIBLE);
        }else{
            settlementTypeLinearLayout.setVisibility(View.GONE);
        }
        if(!"".equals(getSettlementType(repairOrderItem.getSettlementType()))){
            settlementTypeTV.setText(getSettlementType(repairOrderItem.getSettlementType()));
            settlementTypeTV.setTextColor(getResources().getColor(android.R.color.black)); //设置textView颜色
        }

        //修理类型
        repairTypeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is fetched on each tap; which indexes repairTypeList directly, so the
                // labels from getStringArray must keep that list's order.
                final List<BaseItem> repairTypeList = FailureTreeHelper.getRepairTypeList(getActivity());

                AlertDialog.Builder chooseRepairType = new AlertDialog.Builder(getActivity());
                chooseRepairType.setTitle(R.string.wxlx);
                String[] repairType = getStringArray(repairTypeList);

                chooseRepairType.setItems(repairType, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        repairTypeTV.setText(repairTypeList.get(which).getName());
                        repairTypeTV.setTextColor(getResources().getColor(android.R.color.black)); //设置textView颜色
                        // The item keeps the id, not the displayed name, so getData returns ids.
                        repairOrderItem.setRepairType(repairTypeList.get(which).getId());
                        if("2".equals( repairTypeList.get(which).getId())){     //如果为赔偿维修 需要结算方式
                            settlementTypeLinearLayout.setVisibility(View.VISIBLE);
                        }else{
                            settlementTypeLinearLayout.setVisibility(View.GONE);
                        }

                    }
                });
                chooseRepairType.create().show();
            }
        });

        //结算方式
        settlementTypeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<BaseItem> settlementTypeList = FailureTreeHelper.getSettlementTypeList(getActivity());

                AlertDialog.Builder chooseRepairType = new AlertDialog.Builder(getActivity());
                chooseRepairType.setTitle(R.string.jslx);
                // Same index rule as the repair-type picker: which selects from settlementTypeList
                // by position.
                String[] payType = getStringArray(settlementTypeList);

                chooseRepairType.setItems(payType, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        settlementTypeTV.setText(settlementTypeList.get(which).getName());
                        settlementTypeTV.setTextColor(getResources().getColor(android.R.color.black)); //设置textView颜色
                        // 结算方式Id
                        repairOrderItem.setSettlementType(settlementTypeList.get(which).getId());
                    }
                });
                chooseRepairType.create().show();
            }
        });


        // In CHANGE and DISPLAY modes a row starts with details collapsed; ADD keeps the layout's
        // default visibility.
        switch(typeFlag){
            case AddFailureFragment.ADD:

                break;
            case AddFailureFragment.CHANGE:
                ll2.setVisibility(View.GONE);
                break;
            case AddFailureFragment.DISPLAY:
                ll2.setVisibility(View.GONE);
                break;
            default:
                break;
        }


        // The tag is how getData and onActivityResult get back to this row's item.
        view.setTag(repairOrderItem);
        addll1.addView(view, point);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request codes below 100 are read as row indexes; other codes are just passed to
        // super.
        if (requestCode <100 ) {
            // If no row exists at that index any more, the result is dropped.
            if (addll1.getChildAt(requestCode) != null) {
                final FaultFlagWidget add_gzms_item = (FaultFlagWidget) addll1.getChildAt(requestCode).findViewById(R.id.widget_attachment);
                RepairOrderItem repairOrderItem = (RepairOrderItem) addll1.getChildAt(requestCode).getTag();
                // RESULT_OK must carry a MaterialTraceList under TraceItemList; INTENT_RETURN
                // replaces the attachment list and refreshes the row's flag widget.
                if (Activity.RESULT_OK == resultCode) {
                    repairOrderItem.setTraceItemList(((MaterialTraceList) data.getSerializableExtra("TraceItemList")).getItemList());
                } else if (MaintainConfig.INTENT_RETURN == resultCode) {    //更新附件列表的数据
                    List<Attachment> faileInfoList = (ArrayList<Attachment>) data.getSerializableExtra("FailureList");
                    int isAttachment = data.getIntExtra("IsAttachment", 0);
                    repairOrderItem.setAttachmentList(faileInfoList);
                    add_gzms_item.setFlagType(isAttachment);
                }
            }
        }
    }



    /**
     * 长按删除某条数据
     */
    private class OnLongClickListener implements View.OnLongClickListener {
        /**
         * The row to remove when deletion is confirmed.
         */
        View view = null;
        public OnLongClickListener(View view) {
            this.view = view;
        }
        @Override
        public boolean onLongClick(View v) {
            DialogHelper.Confirm(getActivity(), R.string.delect, R.string.whether_delect_this_data, R.string.confrim,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the view is removed, so its tagged item drops out of later
                            // getData results.
                            addll1.removeView(view);
                        }
                    },
                    R.string.cancel, null);
            // Returning true consumes the long press, so a normal click is not also fired.
            return true;
        }
    }



    /**
     * Walks the rows in display order, copies the five text fields into each tagged item and
     * returns those same item objects, e.g. 3 rows give 3 items in on-screen order.
     */
    public List<RepairOrderItem> getData(){
        List<RepairOrderItem> itemList = new ArrayList<>();
        for(int i = 0; i < addll1.getChildCount(); i++){
            View view = addll1.getChildAt(i);
            RepairOrderItem repairOrderItem = (RepairOrderItem) view.getTag();
            EditText materialNameET = (EditText) view.findViewById(R.id.mc_editText);
            EditText materialNumET = (EditText) view.findViewById(R.id.tjh_editText);
            EditText applyAmountET = (EditText) view.findViewById(R.id.apply_num_editText);
            EditText planAmountET = (EditText) view.findViewById(R.id.plan_num_editText);
            EditText unitET = (EditText) view.findViewById(R.id.dw_editText);

            repairOrderItem.setMaterialName(materialNameET.getText().toString());
            repairOrderItem.setMaterialNum(materialNumET.getText().toString());
            repairOrderItem.setApplyAmount(applyAmountET.getText().toString());
            repairOrderItem.setPlanAmount(planAmountET.getText().toString());
            repairOrderItem.setUnit(unitET.getText().toString());

            itemList.add(repairOrderItem);
        }

        return itemList;
    }

    /**
     * Item i is inserted at index i, so any rows already present shift below the new ones; e.g.
     * one existing row plus a 2-item list ends with the new rows at 0 and 1 and the old row at 2.
     */
    public void setData( List<RepairOrderItem> itemList){
        if(itemList != null){
            for(int i = 0; i < itemList.size(); i ++){
                addView(itemList.get(i), i);
            }
        }
    }


    /**
     * Hides the add area, then disables and whitens the fields and hides the arrows in rows
     * present at call time; rows added afterwards stay editable, so call this after setData.
     */
    public void isOnlyDisplay(){
        failureTV.setText("故障件");
        addClaimPart.setVisibility(View.GONE);

        for(int i = 0; i < addll1.getChildCount(); i++){
            View view = addll1.getChildAt(i);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll2);

            EditText materialNameET = (EditText) view.findViewById(R.id.mc_editText);
            EditText materialNumET = (EditText) view.findViewById(R.id.tjh_editText);
            EditText applyAmountET = (EditText) view.findViewById(R.id.apply_num_editText);
            EditText planAmountET = (EditText) view.findViewById(R.id.plan_num_editText);
            EditText unitET = (EditText) view.findViewById(R.id.dw_editText);

            TextView repairTypeTV = (TextView) view.findViewById(R.id.repairType_textView);
            ImageView jt1IV =(ImageView) view.findViewById(R.id.iv_jt1);

            TextView settlementTypeTV = (TextView) view.findViewById(R.id.settlementType_editText);
            ImageView jt2IV =(ImageView) view.findViewById(R.id.iv_jt2);

            materialNameET.setEnabled(false);
            materialNameET.setBackgroundColor(getResources().getColor(android.R.color.white));
            materialNumET.setEnabled(false);
            materialNumET.setBackgroundColor(getResources().getColor(android.R.color.white));
            applyAmountET.setEnabled(false);
            applyAmountET.setBackgroundColor(getResources().getColor(android.R.color.white));
            planAmountET.setEnabled(false);
            planAmountET.setBackgroundColor(getResources().getColor(android.R.color.white));
            unitET.setEnabled(false);
            unitET.setBackgroundColor(getResources().getColor(android.R.color.white));

            repairTypeTV.setEnabled(false);
            repairTypeTV.setBackgroundColor(getResources().getColor(android.R.color.white));

            settlementTypeTV.setEnabled(false);
            settlementTypeTV.setBackgroundColor(getResources().getColor(android.R.color.white));

            jt1IV.setVisibility(View.GONE);
            jt2IV.setVisibility(View.GONE);
        }
    }

}
