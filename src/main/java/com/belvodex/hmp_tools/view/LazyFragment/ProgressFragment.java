package com.belvodex.hmp_tools.view.LazyFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvodex.hmp_003.R;

/**
 * A fragment that shows a progress indicator until its content is shown, and an empty note in
 * place of content that has nothing.
 */
public class ProgressFragment extends Fragment {
    private View progressContainer;
    private FrameLayout contentContainer;
    private View emptyView;
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_progress, container, false);
        progressContainer = root.findViewById(R.id.progress_container);
        contentContainer = (FrameLayout) root.findViewById(R.id.content_container);
        emptyView = root.findViewById(R.id.empty_view);
        return root;
    }

    public void setEmptyText(int resId) {
        ((TextView) emptyView).setText(resId);
    }

    public void setContentView(View view) {
        contentContainer.removeAllViews();
        contentContainer.addView(view);
        contentView = view;
    }

    public void setContentShown(boolean shown) {
        progressContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
        contentContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void setContentEmpty(boolean empty) {
        setContentShown(true);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (contentView != null) {
            contentView.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }
}
