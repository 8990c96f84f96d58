package com.belvodex.hmp_tools.view.LazyFragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * A list page whose host says, through an ICallBack, how to fetch its rows (a BaseInputEntity
 * holding a List), which adapter shows them and what a tap on a row does. It loads when it comes
 * on screen; a refreshable one also reloads on a pull and when its screen comes back.
 */
public class LazyListFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener {

    /** What the host supplies. */
    public interface ICallBack {
        /** Runs in the background: the reply, a BaseInputEntity whose Result is the rows. */
        Object getData();

        /** The adapter of the rows; the list is the fragment's own and stays the same. */
        LazyListAdapter initAdapter(List dataList);

        /** Row position of data was tapped. */
        void onItemClick(List data, int position);
    }

    /** An adapter over the rows of a LazyListFragment; subclasses make the row views. */
    public abstract static class LazyListAdapter extends BaseAdapter {
        protected Context mContext;
        protected List mData;

        public LazyListAdapter(Context pContext, List pData) {
            mContext = pContext;
            mData = pData;
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    private ICallBack callBack;
    private boolean refreshable;
    private final List dataList = new ArrayList();
    private LazyListAdapter adapter;
    private View contentView;
    private SwipeRefreshLayout swipeLayout;
    private ListView listView;
    private boolean paused;

    /**
     * For the system, which restores a page with it. Such a page has lost its host's callback, so it
     * removes itself in onCreate and the page that the host builds again takes its place.
     */
    public LazyListFragment() {
    }

    public LazyListFragment(ICallBack callBack, boolean refreshable) {
        this.callBack = callBack;
        this.refreshable = refreshable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callBack == null) {
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    @Override
    protected void initVariable() {
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_lazy_list, null);
        swipeLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe);
        swipeLayout.setEnabled(refreshable);
        swipeLayout.setOnRefreshListener(this);
        listView = (ListView) contentView.findViewById(R.id.lazy_listview);
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callBack.onItemClick(dataList, position);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initVariable();
        setContentView(contentView);
    }

    @Override
    protected void lazyLoad() {
        new ListTask(this).executeTask();
    }

    @Override
    public void onRefresh() {
        lazyLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // back from a screen that may have changed a row
        if (paused && refreshable && getUserVisibleHint()) {
            lazyLoad();
        }
        paused = false;
    }

    /** Fetches the rows through the host's getData. */
    private class ListTask extends LazyFragmentAsyncTask<Object, Void, Object> {

        ListTask(ProgressFragment fragment) {
            super(fragment, 1);
        }

        @Override
        protected Object doInBackground(Object... params) {
            return callBack.getData();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            swipeLayout.setRefreshing(false);
        }

        @Override
        public void onDetailExecute(Object result) {
            List rows = (List) ((BaseInputEntity<?>) result).getResult();
            dataList.clear();
            if (rows != null) {
                dataList.addAll(rows);
            }
            if (adapter == null) {
                adapter = callBack.initAdapter(dataList);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            setContentEmpty(dataList.isEmpty());
        }
    }
}
