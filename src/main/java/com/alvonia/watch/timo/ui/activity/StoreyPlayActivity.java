/*
 * Plays a list of stories passed in the launching intent, showing the cover, title, current time
 * and total time, and lets the user pause, resume, seek, step through the list under three play
 * modes, and push the current story to the selected child's watch. Player handles the audio and is
 * fed the story URL, the list index and a start position. The activity keeps the shared state: the
 * current index, the isPlay flag, currentPosition in milliseconds and the mode string. A Handler
 * loop keeps redrawing the rotating cover while it runs. The mode is saved per user id when the
 * screen is destroyed and read back on the next open.
 */
package com.alvonia.watch.timo.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvonia.watch.timo.BabyManageAppliction;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.base.RecyckerViewItemClickAdapter;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.BabyStateBean;
import com.alvonia.watch.timo.module.bean.ResponsePushStoreBean;
import com.alvonia.watch.timo.module.bean.StoryBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetStoreBean;
import com.alvonia.watch.timo.module.bean.tcp.BabyOnOffLineBean;
import com.alvonia.watch.timo.network.RxJavaUtil;
import com.alvonia.watch.timo.presenter.StoryPlayPresenter;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.ui.activity.listenstory.Player;
import com.alvonia.watch.timo.ui.view.RoundRotaImageView;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.alvonia.watch.timo.utils.TntTimeUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.HttpCacheManager;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 作用：故事播放页面
 */

public class StoreyPlayActivity extends BaseActivity<StoryPlayPresenter> implements View.OnClickListener, RecyckerViewItemClickAdapter.OnRecyclerViewItemClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Keys for the launching intent. DATA names both the bundle extra and the story list inside
     * it, and INDEX holds the start position as a string. PROGRES tags the RxBus event posted
     * after a user seek. The other keys are not read in this activity.
     */
    public static final String DATA = "data";
    public static final String DRUATIME = "druatime";
    public static final String END = "end";
    public static final String INDEX = "index";
    public static final String PROGRES = "progres";
    public static final String RESTART = "restart";
    public static final String STORYLIST = "storylist";

    private ImageView igPlayModel, igNext, igLast;//上一首 下一首
    private ImageView btnPlay;//播放暂停
    private ImageView mPlayPush;//推送按钮

    private RoundRotaImageView mStoryig;//图片旋转

    private SeekBar skbProgress;

    /**
     * Stories from the intent. nCurrentMusic indexes this list, and changePlay keeps it in
     * 0..size-1 by wrapping or by random choice.
     */
    private ArrayList<StoryBean> mList;
    private String mIgUrl = "";
    /**
     * Default audio URL. initData replaces it with the selected story's high-quality URL before
     * anything plays.
     */
    private String mStoryUrl = "http://cms.story.example:19040/download/story/5/5.mp3";
    //当前播放的那一首
    private int nCurrentMusic = 0;
    //是否在播放
    private boolean isPlay = false;
    //当前播放模式
    private String mMoudle;
    //3张图片的模式  0-2
    private int[] moudles = {R.drawable.play_forever, R.drawable.play_danqu, R.drawable.playsuiji};
    //当前播放位置（毫秒）
    private int currentPosition;


    /**
     * Fallback cover, decoded once in initView.
     */
    private Bitmap normalBitmap;

    private BabyBean babyBean;

    private Player player;

    private TextView nowTime;
    private TextView allime;
    private LinearLayout mMoudleLayout;//播放模式的layout
    private LinearLayout mPusheLayout;//推送按钮的layout
    /**
     * Taken from the cached baby state at start and from WatchIsChangeOnLine later. It decides
     * whether the push layout can be clicked.
     */
    private boolean isOnLine;//是否在线


    @Override
    protected int getLayoutId() {
        return R.layout.activity_story_play;
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        super.onInitWidget(savedInstanceState);

        initView();

        initData();
    }

    private void initView() {

        btnPlay = (ImageView) findViewById(R.id.mplay);
        igNext = (ImageView) findViewById(R.id.btnnex);
        igLast = (ImageView) findViewById(R.id.btnshang);
        igPlayModel = (ImageView) findViewById(R.id.play_model);
        mPlayPush = (ImageView) findViewById(R.id.play_push);

        mStoryig = (RoundRotaImageView) findViewById(R.id.story_ig);
        skbProgress = (SeekBar) findViewById(R.id.skbProgress);

        nowTime = (TextView) findViewById(R.id.mcrutime);//当前时间
        allime = (TextView) findViewById(R.id.alltime);//全部时间

        mMoudleLayout = (LinearLayout) findViewById(R.id.play_model_layout);
        mPusheLayout = (LinearLayout) findViewById(R.id.play_push_layout);


        // The cached selected baby. Its id is used to look up the online state and later to match
        // online or offline events.
        babyBean = TntCacheUtil.get(mContext).getSelectBabyInfo();

        BabyStateBean babyState = HttpCacheManager.getInstance(mContext).getBabyState(babyBean.getId());
        // Any other online value disables the push button.
        isOnLine = babyState.getOnline() == BabyStateBean.ONLINE ? true : false;

        isOnLineRefresh(isOnLine);

        //初始化默认bitmap
        normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.story_katong_normal);

    }

    /**
     * 是否在线刷新
     *
     * @param isOnLine
     */
    private void isOnLineRefresh(boolean isOnLine) {
        // Disabling the layout blocks its click, so the push dialog cannot open while offline. The
        // icon switches to a grey variant to show this.
        mPusheLayout.setEnabled(isOnLine);//是否可点
        if (isOnLine) {
            mPlayPush.setImageResource(R.drawable.watch_time);
        } else {
            mPlayPush.setImageResource(R.drawable.watch_time_grey);
        }
    }

    private void initData() {

        if (getIntent() != null) {
            //获取列表
            Bundle bundle = getIntent().getBundleExtra(DATA);
            // Expects a bundle under DATA that holds the list under the same key, with INDEX as a
            // decimal string. A missing bundle or a non-numeric index throws here.
            mList = (ArrayList<StoryBean>) bundle.get(DATA);
            //当前播放的下标，第一次会是传递过来的
            nCurrentMusic = Integer.parseInt(bundle.getString(INDEX));

            StoryBean storyBean = mList.get(nCurrentMusic);

            mIgUrl = storyBean.getCover_url();
            mStoryUrl = storyBean.getHq_url();
            String title = storyBean.getTitle();

            // The max is the story duration parsed from a string. upProgreTime later sets progress
            // in seconds (milliseconds / 1000) against this max.
            skbProgress.setMax(Integer.parseInt(storyBean.getDuration()));

            setMyTitle(title);
            LogUtils.e("zexiong" + mList.toString());
            LogUtils.e("zexiong下标" + nCurrentMusic);


            //加载音乐图片
            setImageBitmap(mIgUrl);
            //开启唱片旋转
            initRotate();

        }


        long mID = TntUtil.getMineId(mContext);
        mMoudle = HttpCacheManager.getInstance(mContext).getStoryMoudle(mID);
        // A missing or empty saved mode falls back to "0", list loop. The value must be "0", "1"
        // or "2", because it is parsed and used as an index into moudles.
        if (mMoudle == null || TextUtils.isEmpty(mMoudle)) {
            //从0开始
            mMoudle = 0 + "";
        }
        LogUtils.e("zexiongmMoudle=" + mMoudle);
        //设置布局
        igPlayModel.setImageResource(moudles[Integer.parseInt(mMoudle)]);


        //初始化播放器
        player = new Player(skbProgress);


        //取出当前进度
        mPresenter.initProgress();


        // Runs last, once the list, URL, mode and player are all set, and starts playback at
        // currentPosition milliseconds.
        playMusic();

    }

    /**
     * 加载图片
     *
     * @param mIgUrl
     */
    private void setImageBitmap(String mIgUrl) {

        //异步加载
        RxJavaUtil.getGildCacheBitmap(mContext, mIgUrl).subscribeOn(Schedulers.io())//在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())//回到主线程去处理请求结果

                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {

                        if (bitmap == null) {
                            bitmap = normalBitmap;
                        } else {
                            // The bitmap goes both to the displayed image and, through setBitmap,
                            // to the rotating view.
                            mStoryig.setImageBitmap(bitmap);
                            mStoryig.setBitmap(bitmap);
                        }

                    }
                });


    }


    @Override
    protected void onInitListener() {
        super.onInitListener();

        btnPlay.setOnClickListener(this);
        igNext.setOnClickListener(this);
        igLast.setOnClickListener(this);


        // The mode icon and its surrounding layout share one case in onClick, so tapping either
        // one advances the mode.
        mMoudleLayout.setOnClickListener(this);
        mPusheLayout.setOnClickListener(this);


        igPlayModel.setOnClickListener(this);

        //拖动监听
        skbProgress.setOnSeekBarChangeListener(this);


    }

    /**
     * 1是减，2是加
     */
    @Override
    public void onClick(View view) {
        // Previous and next both go through changePlay, with tags 1 and 2. The play button toggles
        // between stop and autoPlayMusic based on isPlay.
        switch (view.getId()) {

            case R.id.btnshang:
                //上一首
                changePlay(1);
                break;

            case R.id.mplay:
                //播放暂停
                if (isPlay) {
                    stop();
                } else {
                    autoPlayMusic();
                }

                break;

            case R.id.btnnex:
                //下一首
                changePlay(2);
                break;

            case R.id.play_model_layout:
            case R.id.play_model:
                // Modes cycle 0 → 1 → 2 → 0, and the icon comes from moudles at the new index. Any
                // other string is left unchanged. The new mode is saved only in onDestroy.
                switch (mMoudle) {

                    case "0":
                        mMoudle = 1 + "";
                        igPlayModel.setImageResource(moudles[1]);
                        break;
                    case "1":
                        mMoudle = 2 + "";
                        igPlayModel.setImageResource(moudles[2]);
                        break;
                    case "2":
                        mMoudle = 0 + "";
                        igPlayModel.setImageResource(moudles[0]);
                        break;
                }

                break;

            case R.id.play_push_layout:
                //当前宝宝
                final BabyBean babyBean = BabyManageAppliction.getCurBaby();
                //当前id
                final String id = mList.get(nCurrentMusic).getId();

                showDialog("提示",
                        "确定向" + babyBean.getName() + "推送故事吗？",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The loading dialog stays up until onPushSuccess or onPushFail
                                // dismisses it.
                                loadingDialog.show();

                                //去推送
                                mPresenter.pushStore(mContext, babyBean.getId(), id);
                            }
                        }, null);


                break;
            default:
                break;
        }
    }


    /**
     * 播放音乐 设置监听器
     */
    private void playMusic() {

        // isPlay and the stop icon are set before playUrl, which loads the story from its URL and
        // starts at currentPosition milliseconds.
        isPlay = true;
        btnPlay.setImageResource(R.drawable.story_stop);

        //播放指定url的歌曲
        player.playUrl(mStoryUrl, nCurrentMusic, currentPosition);

    }

    /**
     * 开启播放
     */
    public void autoPlayMusic() {

        //开启旋转
        initRotate();

        // Resumes instead of reloading: the player is told it is playing and restarts at the last
        // recorded currentPosition.
        btnPlay.setImageResource(R.drawable.story_stop);
        isPlay = true;
        player.setIsPlay(isPlay);
        player.reStart(currentPosition);
    }

    /**
     * 暂停播放
     */
    private void stop() {

        //停止旋转
        stopRotate();

        // currentPosition is left as it is, so a later autoPlayMusic resumes from the same point.
        isPlay = false;
        player.pause();
        btnPlay.setImageResource(R.drawable.story_message_plat_normal);

    }


    /**
     * 用于设置播放总时长
     */
    public void setDruaTime(int druaTime) {
        //设置时间
        allime.setText(TntTimeUtils.formatDuration(druaTime));

        //开启旋转
        initRotate();


    }


    /**
     * 用于设置当前播放时间
     */
    public void upProgreTime(int currentTime) {
        LogUtils.e("zexiong回来");
        String time = TntTimeUtils.formatDuration(currentTime);
        // Kept in milliseconds for resume and seek. For example, 65000 ms sets the bar to 65 and
        // the text is formatted from the same 65000.
        this.currentPosition = currentTime;

        skbProgress.setProgress(currentTime / 1000);

        //设置时间
        nowTime.setText(TntTimeUtils.formatDuration(currentTime));


    }


    /**
     * 循环刷新旋转图片
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 0 redraws the cover and reposts itself with no delay, so redrawing continues
            // until stopRotate clears the queue. Each initRotate call, from initData, setDruaTime
            // or autoPlayMusic, adds another message to the loop.
            if (msg.what == 0) {

                //刷新
                mStoryig.invalidate();

                handler.sendEmptyMessageDelayed(0, 0);
            }

        }
    };

    /**
     * 开启旋转
     */
    private void initRotate() {
        handler.sendEmptyMessageDelayed(0, 0);

    }

    /**
     * 关闭旋转
     */
    private void stopRotate() {

        // Passing null removes every pending message and callback, which ends all redraw loops at
        // once.
        handler.removeCallbacksAndMessages(null);

    }

    /**
     * 切换歌曲
     */
    public void changePlay(int changTag) {

        // In list loop with 4 stories, previous from 0 goes to 3 and next from 3 goes to 0. Mode
        // "1" keeps the index, so the same story plays again. Mode "2" picks any index and may
        // pick the current one.
        switch (mMoudle) {

            case "0":
                //列表循环
                if (changTag == 1) {
                    //上一首
                    if (nCurrentMusic > 0) {
                        nCurrentMusic--;
                    } else if (nCurrentMusic == 0) {
                        nCurrentMusic = mList.size() - 1;
                    }

                } else {
                    //下一首
                    if (nCurrentMusic == mList.size() - 1) {
                        nCurrentMusic = 0;
                    } else {
                        ++nCurrentMusic;
                    }

                }

                break;
            case "1":
                //单曲循环
                break;
            case "2":
                //随机播放
                nCurrentMusic = getRandomPosition();
                break;
        }

        LogUtils.e("zexiong第几首" + nCurrentMusic);
        // Once the index is chosen, the cover, URL and title are refreshed from that story.
        StoryBean storyBean = mList.get(nCurrentMusic);

        mIgUrl = storyBean.getCover_url();
        mStoryUrl = storyBean.getHq_url();

        //加载音乐图片
        setImageBitmap(mIgUrl);

        //播放歌曲
        btnPlay.setImageResource(R.drawable.story_stop);
        isPlay = true;

        // A newly chosen story always starts from the beginning.
        currentPosition = 0;
        // Starts the chosen story from 0, passing its index along with the URL.
        player.playUrl(mStoryUrl, nCurrentMusic, currentPosition);

        //设置标题
        setMyTitle(storyBean.getTitle());
    }

    @Override
    public StoryPlayPresenter bindPresenter() {
        return new StoryPlayPresenter(this);
    }

    public void onGetStoryListSuccess(ResponseGetStoreBean bean) {

    }

    public void onGetStoryListFail(ResponseGetStoreBean bean) {

    }


    @Override
    public void onItemClick(View item, int position) {
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen pauses playback, stops rotation and shows the play icon, so the
        // button reflects the paused state on return.
        isPlay = false;
        btnPlay.setImageResource(R.drawable.story_message_plat_normal);
        player.pause();
        //停止旋转
        stopRotate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The mode is stored under the user id, so initData restores it on the next open.
        long id = TntUtil.getMineId(mContext);
        //记录播放模式，下一次会保存
        HttpCacheManager.getInstance(mContext).saveStoryMoudle(mMoudle, id);

        // Unregisters the presenter's receiver, then releases the player.
        mPresenter.unregistRecever();



        player.onDestory();
    }


    /**
     * //拖动时候走的方法
     *
     * @param progress 进度值：0-max
     * @param fromUser 是否是用户换的
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Only user drags set the flag. Progress set by upProgreTime arrives with fromUser false
        // and leaves the flag unchanged.
        if (fromUser) {
            //设置为true
            isFromUser = true;
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    private boolean isFromUser;

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A drag to 90 becomes 90000 ms. That value is posted on RxBus under PROGRES, while the
        // player gets the seconds value and the URL. The flag is reset either way, so later
        // programmatic changes do not seek.
        if (isFromUser) {
            //换算成毫秒
            currentPosition = seekBar.getProgress() * 1000;
            //修改进度位置
            RxBus.getInst().post(PROGRES, currentPosition);
            //跳转

            player.changeProgress(seekBar.getProgress(), mStoryUrl);
        }

        //设置成false
        isFromUser = false;
    }

    /**
     * 获取随机播放position
     */
    private int getRandomPosition() {
        // Math.random is in [0,1), so truncating its product with the size gives 0..size-1. For
        // example, with 5 stories and 0.87, the result is 4.
        return (int) (Math.random() * mList.size());
    }


    //推送故事到手表

    public void onPushSuccess(ResponsePushStoreBean bean) {
        // A successful push only closes the loading dialog.
        loadingDialog.dismiss();
    }

    public void onPushFail(ResponsePushStoreBean bean) {
        showToast("请求推送故事失败");
        loadingDialog.dismiss();
    }

    /**
     * 是否在线
     *
     * @param babyOnOffLineBean
     */
    public void WatchIsChangeOnLine(BabyOnOffLineBean babyOnOffLineBean) {
        // Events for other babies are ignored. Only STATUS_ON_LINE enables the push button, and
        // any other status disables it.
        if (babyBean.getId() == babyOnOffLineBean.getBabyId()) {
            isOnLine = babyOnOffLineBean.getStatus() == BabyOnOffLineBean.STATUS_ON_LINE ? true : false;

            isOnLineRefresh(isOnLine);

        }
    }
}
