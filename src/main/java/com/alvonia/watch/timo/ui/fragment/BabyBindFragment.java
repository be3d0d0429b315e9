/*
 * Shows the babies a scanned watch can be bound to as a two-column grid with a trailing "create
 * baby" tile, and hands the user's choice to BabyBindPresenter. The baby list and the watch QR
 * code arrive only through a sticky EventZxing, received while the fragment is registered between
 * onStart and onStop, and that event builds the adapter. Until it arrives mQrCode is null and the
 * grid has no adapter. The presenter reports back through onBindBaby, onCreateBabySuccess and
 * onBabyBindError, and each success path opens MainActivity, posts RxBus tags and finishes.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.BabyBindAdapter;
import com.alvonia.watch.timo.event.EventBabyAdd;
import com.alvonia.watch.timo.event.EventZxing;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBindBaby;
import com.alvonia.watch.timo.presenter.fragment.BabyBindPresenter;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.ui.activity.BabyAddActivity;
import com.alvonia.watch.timo.ui.activity.MainActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BabyBindFragment extends BaseFragment<BabyBindPresenter> implements View.OnClickListener {
    private boolean DEBUG = true;

    @BindView(R.id.rv_babys)
    RecyclerView mRvBabys;
    @BindView(R.id.layout_baby_has_bind)
    LinearLayout mLayoutBabyHasBind;
    @BindView(R.id.layout_device_has_bind)
    LinearLayout mLayoutDeviceHasBind;
    @BindView(R.id.layout_device_qr_code_invalid)
    LinearLayout mLayoutDeviceQrCodeInvalid;

    /**
     * Filled from EventZxing and handed to the adapter as its data, so a grid item's position
     * indexes into this list.
     */
    public List<BabyBean> unbindBabies;
    /**
     * Null until EventZxing is handled, and sent with both bindBaby and createBaby.
     */
    private String mQrCode; // 手表二维码绑定码
    private final int GRID_COUNT = 2;
    private BabyBindAdapter adapter = null;
    /**
     * Rebuilt by each initData call; onClick recognises the footer by comparing against this exact
     * instance.
     */
    private View mFooterView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_baby;
    }

    @Override
    public BabyBindPresenter bindPresenter() {
        return new BabyBindPresenter(this);
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();

        // The toolbar is set up only when the host is the function details activity, and its left
        // icon then routes to onClick, which finishes.
        if (getFunctionDetailsActivity() != null) {
            getFunctionDetailsActivity().getToolbarTvTitle().setText(getString(R.string.baby_bind));
            getFunctionDetailsActivity().getToolbarIvLeft().setOnClickListener(this);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, GRID_COUNT);
        mRvBabys.setLayoutManager(layoutManager);
    }

    /**
     * 当前手表绑定了一个孩子后的回调
     *
     * @param bindBabyBean 绑定结果
     */
    public void onBindBaby(ResponseBindBaby bindBabyBean) {
        // A null response or a nonzero errcode does nothing here and leaves the screen as it is.
        if (bindBabyBean != null && bindBabyBean.errcode == 0) {

            jump2Activity(MainActivity.class);
            // Posted before finish so that other RxBus subscribers listening for these string tags
            // can react to the completed binding.
            RxBus.getInst().post("http_family_bind_baby");
            RxBus.getInst().post("forcebinddestory");
            RxBus.getInst().post("zbardestory");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The footer uses the same item layout as the baby tiles, so only identity with
        // mFooterView tells a create click apart from the toolbar icon.
        if (v == mFooterView) {
            String token = TntUtil.getToken(mContext);
            mPresenter.createBaby(token, mQrCode);

        } else {
            if (v.getId() == R.id.toolbar_iv_left) {
                finish();
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart makes the sticky EventZxing posted before this fragment existed
        // get delivered now; onStop undoes it.
        TntUtil.registerEventBus(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        TntUtil.unregisterEventBus(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerEventZxing(EventZxing event) {
        if (event != null) {
            this.unbindBabies = event.unbindBabies;
            this.mQrCode = event.mQrCode;
            // event.unbindBabies must be non-null here, because toString is called on it before
            // the adapter is built.
            LogUtils.e("zexoing" + unbindBabies.toString());
            initData();
            // Removing the sticky event stops it from being delivered again on the next onStart,
            // which would rebuild the adapter and footer.
            TntUtil.removeStickyEvent(event);
        }
    }

    /**
     * 新建宝贝后的回调：id 有效时进入主页，否则转到新增宝贝页面
     */
    public void onCreateBabySuccess(BabyBean bean) {
        // An id of 0 or less sends the bean on to BabyAddActivity instead of MainActivity.
        if (bean.id > 0) {
            jump2Activity(MainActivity.class);
            RxBus.getInst().post("http_family_bind_baby");
            RxBus.getInst().post("forcebinddestory");
            RxBus.getInst().post("zbardestory");

            finish();
        } else {

            /**
             * 新增宝贝
             */
            LogUtils.w(TAG, "jump2Activity(BabyAddActivity.class);", null);
            jump2Activity(BabyAddActivity.class);
            // Posted sticky so the newly started activity still receives it when it registers
            // after this call.
            TntUtil.postStickyEvent(new EventBabyAdd(bean));
            finish();
        }


    }


    private void initData() {
        // The footer text view is relabelled with the create-baby string, so it reads differently
        // from the baby tiles.
        mFooterView = View.inflate(mContext, R.layout.item_baby_bind, null);
        TextView createBabyTv = (TextView) mFooterView.findViewById(R.id.et_name);
        createBabyTv.setText(getString(R.string.create_baby));
        mFooterView.setOnClickListener(this);

        adapter = new BabyBindAdapter(R.layout.item_baby_bind, unbindBabies);
        adapter.addFooterView(mFooterView);
        mRvBabys.setAdapter(adapter);
        // A local copy is captured by the listener, so it keeps reading the adapter built in this
        // call even after the field is reassigned.
        BabyBindAdapter finalAdapter = adapter;
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // The item at the position is taken as a BabyBean; a click that lands on the footer is
                // expected to go through the footer's own click listener instead.
                BabyBean babyBean = finalAdapter.getData().get(i);
                String token = TntUtil.getToken(mContext);
                // The numeric id is sent as text, for example id 42 becomes "42".
                mPresenter.bindBaby(token, babyBean.id + "", mQrCode);
            }
        });


    }

    /**
     * 绑定宝贝失败的回调，根据错误码显示对应的提示布局
     */
    public void onBabyBindError(ResponseBindBaby bean) {

        // Each handled error code hides the grid and shows exactly one of the three message
        // layouts; any other code leaves every view unchanged.
        if (1104 == bean.errcode) {
            mRvBabys.setVisibility(View.GONE);
            mLayoutDeviceHasBind.setVisibility(View.GONE);
            mLayoutBabyHasBind.setVisibility(View.VISIBLE);
            mLayoutDeviceQrCodeInvalid.setVisibility(View.GONE);
        } else if (1103 == bean.errcode) {
            mRvBabys.setVisibility(View.GONE);
            mLayoutDeviceHasBind.setVisibility(View.VISIBLE);
            mLayoutBabyHasBind.setVisibility(View.GONE);
            mLayoutDeviceQrCodeInvalid.setVisibility(View.GONE);
        } else if (1102 == bean.errcode) {// 无效的Qrcode
            mRvBabys.setVisibility(View.GONE);
            mLayoutDeviceHasBind.setVisibility(View.GONE);
            mLayoutBabyHasBind.setVisibility(View.GONE);
            mLayoutDeviceQrCodeInvalid.setVisibility(View.VISIBLE);
        }


    }
}
