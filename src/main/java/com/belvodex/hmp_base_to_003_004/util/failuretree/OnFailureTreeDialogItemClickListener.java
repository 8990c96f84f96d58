package com.belvodex.hmp_base_to_003_004.util.failuretree;

import android.content.Context;
import android.content.DialogInterface;

import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_base_to_003_004.service.CommonService;

import java.util.List;

/**
 * A pick in one level of the fault-tree dialog: an item with children opens the next level,
 * a leaf ends the walk.
 */
public class OnFailureTreeDialogItemClickListener implements DialogInterface.OnClickListener {

    /** What the caller does with a picked item. */
    public interface DoSomething {
        /** The picked item has children; the next level is shown after this. */
        void notLastToDo(FailItem faileItem);

        /** The picked item is a leaf. */
        void lastToDo(FailItem faileItem);
    }

    private final Context context;
    private final List<FailItem> items;
    private final CommonService service;
    private final int level;
    private final DoSomething doSomething;

    public OnFailureTreeDialogItemClickListener(Context context, List<FailItem> items, CommonService service,
                                                int level, DoSomething doSomething) {
        this.context = context;
        this.items = items;
        this.service = service;
        this.level = level;
        this.doSomething = doSomething;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FailItem item = items.get(which);
        List<FailItem> children = service.getFaultItemListInLocal(item.getSItemId());
        if (children.isEmpty()) {
            doSomething.lastToDo(item);
        } else {
            doSomething.notLastToDo(item);
            FailureTreeHelper.showFailureTreeDialog(context, children, service, level + 1, doSomething, item.getSText());
        }
    }
}
