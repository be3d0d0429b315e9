/*
 * A card for one electronic fence, with a name, an on/off switch, edit and delete buttons, and a
 * small AMap preview with gestures and controls turned off. Button clicks and switch changes go to
 * two separate listeners. Each call passes this card, the view that fired and an action code from
 * the ACTION_ constants. The map view is built in code and added into the map_contant container,
 * and getMapView hands it to callers.
 */
package com.alvonia.watch.timo.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.alvonia.watch.timo.R;

/**
 * 自定义电子围栏的卡片
 */
public class FenceItemView extends FrameLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private View mRootView;
    private TextView mTvName;
    private SwitchCompat mToggle;
    private FrameLayout mMapContent;
    private View mBtnEdit;
    private View mBtnDel;
    private MapView mMapView;

    /**
     * Action codes sent to the listeners. UNDEFINE means the clicked view's id matched none of the
     * known ids.
     */
    public static final int ACTION_UNDEFINE = 0;
    public static final int ACTION_TOGGLE = 1;
    public static final int ACTION_EDIT = 2;
    public static final int ACTION_DEL = 3;

    private ItemClickListener clickListener;
    private ItemCheckedChangedListener chechedChangedListener;

    public FenceItemView(Context context) {
        super(context);

        init(context, null, 0);
    }

    public FenceItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0);
    }

    public FenceItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attached to this FrameLayout, so the findViewById calls below search the inflated
        // children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.fence_item_view, this, true);

        mTvName = (TextView) findViewById(R.id.tv_name);
        mToggle = (SwitchCompat) findViewById(R.id.toggle);
        mMapContent = (FrameLayout) findViewById(R.id.map_contant);
        mBtnEdit = findViewById(R.id.btn_edit);
        mBtnDel = findViewById(R.id.btn_delete);

        // The map is created before it is added to the container.
        mMapView = initMap(context);
        mMapContent.addView(mMapView);

        // Listeners are wired last, after every child has been found.
        mToggle.setOnCheckedChangeListener(this);
        mBtnEdit.setOnClickListener(this);
        mBtnDel.setOnClickListener(this);
    }

    /**
     * Returns null for a null context. The options turn off the compass, scale bar, zoom buttons
     * and every gesture, so the card shows a fixed map.
     */
    private MapView initMap(Context context) {
        if (context == null) {
            return null;
        }

        //配置视图
        AMapOptions aMapOptions = new AMapOptions();
        aMapOptions.compassEnabled(false);
        aMapOptions.rotateGesturesEnabled(false);
        aMapOptions.scaleControlsEnabled(false);
        aMapOptions.zoomGesturesEnabled(false);
        aMapOptions.scrollGesturesEnabled(false);
        aMapOptions.tiltGesturesEnabled(false);
        aMapOptions.zoomControlsEnabled(false);

        MapView mapView=new MapView(context,aMapOptions);
        AMap aMap = mapView.getMap();
        if (aMap != null) {
            // Zoom level 16 is set only when the map object is available.
            aMap.animateCamera(CameraUpdateFactory.zoomTo(16));
        }
        return mapView;
    }

    public MapView getMapView() {
        return mMapView;
    }

    public void setTitle(String text) {
        mTvName.setText(text);
    }

    /**
     * When this changes the checked state it also fires onCheckedChanged below, so the listener
     * hears changes made in code too.
     */
    public void setToggle(boolean open) {
        mToggle.setChecked(open);
    }

    public boolean getToggle() {
        return mToggle.isChecked();
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            // The action comes from the clicked view's id, which tells edit and delete apart.
            clickListener.onItemClick(this, view, getAction(view));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Always reports ACTION_TOGGLE. The new state is not passed on; read it from the button or
        // from getToggle.
        if (chechedChangedListener != null) {
            chechedChangedListener.onCheckedChanged(this, compoundButton, ACTION_TOGGLE);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setItemChechedChangedListener(ItemCheckedChangedListener listener) {
        this.chechedChangedListener = listener;
    }

    /**
     * 获取view对应的action,是toggle 还是删除 还是编辑
     */
    private int getAction(View view) {
        // Ids not listed below give ACTION_UNDEFINE.
        int action = ACTION_UNDEFINE;
        switch (view.getId()) {
            case R.id.toggle:
                action = ACTION_TOGGLE;
                break;
            case R.id.btn_edit:
                action = ACTION_EDIT;
                break;
            case R.id.btn_delete:
                action = ACTION_DEL;
                break;
        }

        return action;
    }

    public interface ItemClickListener {
        void onItemClick(FenceItemView itemView, View view, int action);
    }

    public interface ItemCheckedChangedListener {
        void onCheckedChanged(FenceItemView itemView, View view, int action);
    }
}
