package com.belvodex.hmp_tools.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A list loaded by the host: getData runs in the background and returns a BaseInputEntity of a
 * list, whose rows the host's adapter draws. A pull or onRefresh loads it again; a tap on a row
 * goes to the host.
 */
public class ListFragment extends ProgressFragment implements SwipeRefreshLayout.OnRefreshListener {

    /** What the host supplies. */
    public interface ICallBack {
        /** The reply, a BaseInputEntity of a List; runs in the background. */
        Object getData();

        ListAdapter initAdapter(List resultList);

        void onItemClick(List data, int position);
    }

    /** The rows of a ListFragment. */
    public abstract static class ListAdapter extends BaseAdapter {
        protected Context context;
        protected List list;

        public ListAdapter(Context context, List list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    private final ICallBack callBack;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private List data = new ArrayList();

    /**
     * For the system, which restores a list with it. Such a list has lost its host's callback, so it
     * removes itself in onCreate and the list that the host builds again takes its place.
     */
    public ListFragment() {
        this(null);
    }

    public ListFragment(ICallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callBack == null) {
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = new ListView(getActivity());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callBack.onItemClick(data, position);
            }
        });
        refreshLayout = new SwipeRefreshLayout(getActivity());
        refreshLayout.addView(listView);
        refreshLayout.setOnRefreshListener(this);
        setContentView(refreshLayout);
        setEmptyText(R.string.list_empty);
        setContentShown(false);
        onRefresh();
    }

    /** Loads the list again. */
    @Override
    public void onRefresh() {
        if (listView != null) {
            new LoadTask().executeTask();
        }
    }

    private class LoadTask extends CustomAsyncTask<Void, Void, Object> {
        @Override
        protected Object doInBackground(Void... params) {
            return callBack.getData();
        }

        @Override
        protected void onPostExecute(Object result) {
            if (getActivity() == null) {
                return;
            }
            refreshLayout.setRefreshing(false);
            BaseInputEntity<?> reply = result instanceof BaseInputEntity ? (BaseInputEntity<?>) result : null;
            if (reply == null || !"1".equals(reply.getTag())) {
                Toast.makeText(getActivity(), reply != null && !TextUtils.isEmpty(reply.getMessage())
                        ? reply.getMessage() : getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                setContentEmpty(data.isEmpty());
                return;
            }
            data = reply.getResult() instanceof List ? (List) reply.getResult() : new ArrayList();
            listView.setAdapter(callBack.initAdapter(data));
            setContentEmpty(data.isEmpty());
        }
    }
}
