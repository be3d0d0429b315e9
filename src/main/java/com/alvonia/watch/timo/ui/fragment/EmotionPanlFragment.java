/*
 * Shows the image files of one emotion-pack directory as a four-column grid and passes taps on
 * them to a listener set by the host. The directory path goes into the fragment arguments in
 * createInstans and is read back in onCreate. onViewCreated then builds the adapter, which lists
 * the directory's .jpg, .png and .gif files once, at construction. A tap reaches the adapter's
 * onClick, which finds the cell's position through the layout manager and calls this fragment. The
 * fragment hands the view, the RecyclerView, the position and the whole file array to its
 * ItemClickListener, and drops the tap while that listener is null.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.interfaces.OnRecyclerViewItemClickListener;
import com.alvonia.watch.timo.utils.LogUtils;

import java.io.File;
import java.io.FilenameFilter;

public class EmotionPanlFragment extends Fragment implements OnRecyclerViewItemClickListener {

    private static final String TAG = EmotionPanlFragment.class.getSimpleName();
    private RecyclerView mRecyclerView;
    /**
     * Path read from the arguments in onCreate; it stays null when the fragment was created
     * without arguments.
     */
    private String mEmotionPackDir;

    private static final String KEY_EMOTION_PACK_DIR = "emotion_pack_dir";

    private GridLayoutManager mLayoutManager;
    private MyAdapter mAdapter;
    private ItemClickListener mItemClickListener;

    public EmotionPanlFragment(){
        LogUtils.w(TAG, "EmotionPanlFragment:");
    }

    /**
     * The path is kept in the arguments rather than in a field, so it survives the framework
     * recreating the fragment through the public no-argument constructor.
     */
    public static EmotionPanlFragment createInstans(String emotionPackDir) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_EMOTION_PACK_DIR, emotionPackDir);
        EmotionPanlFragment fragment = new EmotionPanlFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.w(TAG, "onCreate:");
        Bundle arguments = getArguments();
        if (arguments != null) {
            mEmotionPackDir = arguments.getString(KEY_EMOTION_PACK_DIR);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.w(TAG, "onCreateView:");
        return inflater.inflate(R.layout.fragment_emotion_panel, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.w(TAG, "onViewCreated:");

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Four columns, so eight files fill two rows and a ninth starts a third row.
        mLayoutManager = new GridLayoutManager(getContext(), 4);
        // The same GridLayoutManager is given to the adapter, which uses it in onClick to turn a
        // tapped cell back into an adapter position.
        mAdapter = new MyAdapter(mLayoutManager, mEmotionPackDir);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.w(TAG, "onDestroyView:");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.w(TAG, "onDestroy:");
    }

    @Override
    public void onItemClick(View view, int position) {
        if (mItemClickListener != null) {
            // emotions is null when the pack directory did not exist, because the adapter then
            // never assigns its array.
            mItemClickListener.onItemClick(view, mRecyclerView, position, mAdapter.getEmotions());
        }
    }

    private static class MyAdapter extends RecyclerView.Adapter<ViewHolder> implements View.OnClickListener {

        private File[] mEmotions;
        private LinearLayoutManager mLayoutManager;
        private OnRecyclerViewItemClickListener mItemClickListener;

        /**
         * 构造笑脸适配器
         *
         * @param dir 笑脸包目录
         */
        MyAdapter(LinearLayoutManager layoutManager, String dir) {
            mLayoutManager = layoutManager;
            File emotionPackDir = new File(dir);
            // When the path does not exist, mEmotions stays null and getItemCount reports 0, so
            // the grid is empty and onBindViewHolder is never asked to index it.
            if (emotionPackDir.exists()) {
                mEmotions = emotionPackDir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        // The suffix match is case-sensitive: smile.png is kept, but smile.PNG and
                        // smile.jpeg are not.
                        return name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".gif");
                    }
                });
            }
        }

        public File[] getEmotions() {
            return mEmotions;
        }

        public void setItemClickListener(OnRecyclerViewItemClickListener listener) {
            mItemClickListener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoticon2, parent, false);
            // One click listener serves every cell; the position is looked up at click time rather
            // than captured here, so a recycled view reports the position it holds now.
            itemView.setOnClickListener(this);
            return new ViewHolder(itemView);
        }

        /**
         * Glide shows portrai_default while the image loads, when the file fails to load and when
         * the model is null.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // 加载笑脸图片
            Glide.with(holder.itemView.getContext())
                    .load(mEmotions[position])
                    .error(R.mipmap.portrai_default)
                    .placeholder(R.mipmap.portrai_default)
                    .fallback(R.mipmap.portrai_default)
                    .into(holder.ivIcon);
        }

        @Override
        public int getItemCount() {
            return mEmotions == null ? 0 : mEmotions.length;
        }

        @Override
        public void onClick(View v) {
            // getPosition gives the adapter position of a view attached to this layout manager;
            // with four columns, the first cell of the second row yields 4.
            int position = mLayoutManager.getPosition(v);
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, position);
            }
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvText;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_emoticon);
            tvText = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, View recyclerView, int position, File[] emotions);
    }
}
