/*
 * Shows a repair task's customer name, contact person, phone, attachment flag and map location.
 * onCreateView inflates the layout into rootView and initVariable looks up the widgets and creates
 * the CommonService. MyAsyncTask, under the flag GET_REPAIR_TASK_BY_ID, calls
 * commonService.getRepairTaskById in the background and then copies the returned customer fields
 * into the widgets, or shows a short toast when nothing usable came back.
 */
package com.belvodex.hmp_003.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTaskInfoById;
import com.belvodex.hmp_base_to_003_004.service.CommonService;
import com.belvodex.hmp_map.widget.MapWidget;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.fragment.BaseFragment;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;

public class BaseInfoAndAttachmentFragment extends BaseFragment {
    private EditText             add_newtask_khmc, add_newtask_lxr, add_newtask_lxdh;
    private MapWidget            widget_map;
    private FaultFlagWidget      widget_attachment;

    private Context              context;

    private CommonService        commonService;
    private TextView             tv_info;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false; returning rootView lets the framework attach it.
        rootView = inflater.inflate(R.layout.repair_task_base_ex_show, container, false);
        // Must follow the inflate, since every lookup in initVariable goes through rootView.
        initVariable();
        return rootView;
    }

    @Override
    public void initVariable() {
        this.context = getActivity();
        // 控件
        add_newtask_khmc = (EditText) rootView.findViewById(R.id.add_newtask_khmc);
        add_newtask_lxr = (EditText) rootView.findViewById(R.id.add_newtask_lxr);
        widget_map = (MapWidget) rootView.findViewById(R.id.widget_map);
        add_newtask_lxdh = (EditText) rootView.findViewById(R.id.add_newtask_lxdh);
        widget_attachment = (FaultFlagWidget) rootView.findViewById(R.id.widget_attachment);
        tv_info = (TextView) rootView.findViewById(R.id.tv_info);

        // 接口赋值
        this.commonService = new CommonService(context);
    }

    @Override
    public void initContentView() {

    }

  

 // 异步任务处理
    private class MyAsyncTask extends CustomAsyncTask {
        /**
         * The flag chosen through getAsyncTaskFlag decides the branch in both doInBackground and
         * onProcessingResult.
         */
        private static final int GET_REPAIR_TASK_BY_ID=1; 
        private static final int GET_ATTACHMENT_INFO=2;
        @Override
        protected Object doInBackground(Object[] params) {
            Object result=null;
            // Only GET_REPAIR_TASK_BY_ID makes a request; any other flag leaves result null.
            switch(getAsyncTaskFlag()){
                case GET_REPAIR_TASK_BY_ID://基础信息
                    result = commonService.getRepairTaskById();
                    break;
                default:
                    break;
            }

            return result;
        }

        @Override
        public void onProcessingResult(Object object) {
            // The superclass handling runs first, then the flag-specific update of the widgets.
            super.onProcessingResult(object);
            switch(getAsyncTaskFlag()){
                case GET_REPAIR_TASK_BY_ID:
                    BaseInputEntity<RepairTaskInfoById> list = (BaseInputEntity<RepairTaskInfoById>) object;
                    // A null entity or a null result falls through to the error toast instead of
                    // filling the fields.
                    if (list != null && !list.equals("") && list.getResult()!=null) {
                         add_newtask_khmc .setText(list.getResult().getCustomer().getCName());// 名称
                         add_newtask_lxr .setText(list.getResult().getCustomer().getLinkMan());// 联系人
                         add_newtask_lxdh.setText(list.getResult().getCustomer().getMobile());// 联系电话
                         // The attachment widget gets the flag value straight from the result.
                         widget_attachment.setFlagType(list.getResult().getIsAttachment());
                         // The map gets the whole customer object and opens in VIEW_LOCATION mode.
                         widget_map.initView(MapWidget.MapFlag.VIEW_LOCATION, list.getResult().getCustomer());                                   
                      
                    } else {
                        Toast.makeText(context, R.string.get_error2, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
