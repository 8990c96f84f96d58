package com.belvodex.hmp_base_to_003_004.util.failuretree;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_base_to_003_004.entitry.BaseItem;
import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderItem;
import com.belvodex.hmp_base_to_003_004.entitry.WorkerRepairOrder;
import com.belvodex.hmp_base_to_003_004.service.CommonService;

import java.util.ArrayList;
import java.util.List;

/**
 * The fault-part pickers: a dialog per level of the locally stored fault tree down to a leaf, and
 * the dialog that turns a leaf into a part row. Also the fixed lists of repair and settlement
 * types.
 */
public class FailureTreeHelper {

    /** Receives the part built by the add dialog. */
    public interface AddFailureInterface<T> {
        void getRepairOrderItem(T repairOrderItem);
    }

    private FailureTreeHelper() {
    }

    /**
     * Shows the items of one level (level 1 for the top); picking one goes on as
     * OnFailureTreeDialogItemClickListener says.
     */
    public static void showFailureTreeDialog(Context context, List<FailItem> items, CommonService service,
                                             int level, OnFailureTreeDialogItemClickListener.DoSomething doSomething) {
        showFailureTreeDialog(context, items, service, level, doSomething,
                context.getString(R.string.base_fault_tree_title));
    }

    static void showFailureTreeDialog(Context context, List<FailItem> items, CommonService service, int level,
                                      OnFailureTreeDialogItemClickListener.DoSomething doSomething, String title) {
        if (items == null || items.isEmpty()) {
            Toast.makeText(context, R.string.base_fault_tree_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getSText();
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(names, new OnFailureTreeDialogItemClickListener(context, items, service, level, doSomething))
                .setNegativeButton(R.string.base_cancel, null)
                .show();
    }

    /** Asks for the part of fault class faileItem and hands it on as a RepairOrderItem. */
    public static void addFailureDialog(Context context, FailItem faileItem,
                                        AddFailureInterface<RepairOrderItem> callBack) {
        showItemDialog(context, faileItem, new RepairOrderItem(), callBack);
    }

    /** The same for a worker's on-site order: the part is handed on as a WorkerRepairOrder. */
    public static void addFailureDialog2(Context context, FailItem faileItem,
                                         AddFailureInterface<WorkerRepairOrder> callBack) {
        showItemDialog(context, faileItem, new WorkerRepairOrder(), callBack);
    }

    /**
     * The part's name, number, price, apply and plan amounts and unit; name and apply amount are
     * required, the price must be a number (empty is 0), an empty plan amount takes the apply
     * amount.
     */
    private static <T extends RepairOrderItem> void showItemDialog(final Context context, final FailItem faileItem,
                                                                  final T item, final AddFailureInterface<T> callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.base_add_failure_dialog, null);
        ((TextView) view.findViewById(R.id.base_fault_class)).setText(faileItem.getSText());
        final EditText name = (EditText) view.findViewById(R.id.base_material_name);
        final EditText number = (EditText) view.findViewById(R.id.base_material_num);
        final EditText price = (EditText) view.findViewById(R.id.base_price);
        final EditText applyAmount = (EditText) view.findViewById(R.id.base_apply_amount);
        final EditText planAmount = (EditText) view.findViewById(R.id.base_plan_amount);
        final EditText unit = (EditText) view.findViewById(R.id.base_unit);

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.base_add_failure_title)
                .setView(view)
                .setPositiveButton(R.string.base_ok, null)
                .setNegativeButton(R.string.base_cancel, null)
                .show();
        // the dialog stays open while a required value is missing
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String apply = text(applyAmount);
                if (text(name).isEmpty()) {
                    Toast.makeText(context, R.string.base_material_name_required, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (apply.isEmpty()) {
                    Toast.makeText(context, R.string.base_apply_amount_required, Toast.LENGTH_SHORT).show();
                    return;
                }
                double unitPrice;
                try {
                    unitPrice = text(price).isEmpty() ? 0 : Double.parseDouble(text(price));
                } catch (NumberFormatException e) {
                    Toast.makeText(context, R.string.base_price_invalid, Toast.LENGTH_SHORT).show();
                    return;
                }
                item.setFaultClass(faileItem.getSItemId());
                item.setMaterialName(text(name));
                item.setMaterialNum(text(number));
                item.setPrice(unitPrice);
                item.setApplyAmount(apply);
                item.setPlanAmount(text(planAmount).isEmpty() ? apply : text(planAmount));
                item.setUnit(text(unit));
                dialog.dismiss();
                callBack.getRepairOrderItem(item);
            }
        });
    }

    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /** Repair types: 1 non-warranty, 2 company warranty, 3 outlet warranty. */
    public static List<BaseItem> getRepairTypeList(Context context) {
        List<BaseItem> list = new ArrayList<BaseItem>();
        list.add(new TypeItem("1", context.getString(R.string.base_repair_type_1)));
        list.add(new TypeItem("2", context.getString(R.string.base_repair_type_2)));
        list.add(new TypeItem("3", context.getString(R.string.base_repair_type_3)));
        return list;
    }

    /** Settlement types of a company-warranty repair: 1 in kind, 2 cash. */
    public static List<BaseItem> getSettlementTypeList(Context context) {
        List<BaseItem> list = new ArrayList<BaseItem>();
        list.add(new TypeItem("1", context.getString(R.string.base_settlement_type_1)));
        list.add(new TypeItem("2", context.getString(R.string.base_settlement_type_2)));
        return list;
    }

    /** A fixed entry of a type list; BaseItem itself is filled only from the server's JSON. */
    private static class TypeItem extends BaseItem {
        private final String id;
        private final String name;

        TypeItem(String id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }
    }
}
