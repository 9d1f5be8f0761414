/*
 * Full-screen image viewer with two entry modes. In the first, a news gallery is identified by an
 * id, taken from an extra or from the "infoid" query parameter of the intent's data URI, and its
 * pictures, comment count, title and share data are fetched by Task_news_ph. In the second, a list
 * of Picture objects is passed in directly with a start position and a user name. Both modes feed
 * setPager, but the news mode gets there only after a successful fetch. setPager installs a
 * ViewPager adapter and keeps the counter, caption, title and share thumbnail matched to the
 * selected page. Photo taps toggle the overlays, and the news mode adds a favourite toggle and a
 * tap-to-retry loading view.
 */
package com.zenmerex.dx.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenmerex.af.common.util.TimeUtils;
import com.zenmerex.dx.core.BaseActivity;
import com.zenmerex.dx.core.MApplication;
import com.zenmerex.dx.news.Task_news_ph;
import com.zenmerex.dx.user.E_Fav_refresh;
import com.zenmerex.dx.utils.BizUtils;
import com.zenmerex.dx.utils.ImageLoaderUtil;
import com.zenmerex.dx.utils.StringUtilMore;
import com.zenmerex.dx.utils.ToastUtils;
import com.zenmerex.dx.widget.photoview.PhotoView;
import com.zenmerex.dx.widget.photoview.PhotoViewAttacher;
import com.zenmerex.dxxwapi.domain.news.Picture;
import com.zenmerex.dxxwapi.domain.news.R_news_ph;
import com.zenmerex.dxxwhw.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * 查看图片、sst长微博
 */
public class A_ShowImageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag placed on whichever page view the adapter reports as the primary item in setPrimaryItem.
     */
    private final static String CURRENT_VISIBLE_PAGE = "currentPage";

    @ViewInject(R.id.tv_num)//当前页/总页数
    private TextView tv_num;
    @ViewInject(R.id.pager)
    private ViewPager pager;
    @ViewInject(R.id.tv_page)
    private TextView tv_page;
    @ViewInject(R.id.tv_content)
    private TextView tv_content;
    @ViewInject(R.id.rl_bottom2)
    private RelativeLayout rl_bottom2;
    @ViewInject(R.id.rl_content)
    private RelativeLayout rl_content;
    @ViewInject(R.id.iv_share)
    private ImageView iv_share;//分享按钮
    @ViewInject(R.id.btn_save)
    private ImageView btn_save;//保存按钮
    @ViewInject(R.id.iv_collect)
    private ImageView iv_collect;//收藏按钮
    @ViewInject(R.id.tv_coments)
    private TextView tv_coments;//评论按钮
    @ViewInject(R.id.rl_coments)
    private RelativeLayout rl_coments;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;//标题
    @ViewInject(R.id.ll_neterror)
    private LinearLayout ll_neterror;
    @ViewInject(R.id.sv_content)
    private ScrollView sv_content;
    @ViewInject(R.id.tv_neterror)
    private TextView tv_neterror;
    @ViewInject(R.id.iv_loading)
    private ImageView iv_loading;

    /**
     * Starts empty and is replaced either by the bundle's list or by the fetched list;
     * setImageInfo, savePic and the adapter all index into whatever list is current.
     */
    private ArrayList<Picture> picture = new ArrayList<Picture>();
    private File saveFile;
    private File directory;
    private String savePath;

    /**
     * Reply count from the news result; stays 0 in the passed-list mode, so setPager hides the
     * count there.
     */
    private int comment;
    private int size;
    /**
     * Index of the page on screen; comes from the bundle in the passed-list mode, stays 0 in the
     * news mode, and is updated by onPageSelected.
     */
    private int position;

    private String id;
    /**
     * Share values default to empty strings and are filled either from the fetched news or from
     * the bundle; shareThumb follows the current page in setImageInfo.
     */
    private String shareNewsID = "";
    private String shareTitle = "";
    private String shareString = "";
    private String shareURL = "";
    private String shareThumb = "";
    private String title;

    private String name;
    private boolean isFromNews;
    private boolean canRetry = false;
    private boolean isCollect = false;
    private Animation mRotateAnimation;
    //收藏的本地缓存key-value

    private FavCacheHashList mCacheHashList;
    //收藏的远程缓存key-value
    private FavNetCacheHashList mNetCacheHashList;

    /**
     * Posted from onPageSelected so the caption ScrollView returns to its top on the main thread,
     * and each new page's summary starts unscrolled; onDestroy removes pending message 0.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            sv_content.fullScroll(ScrollView.FOCUS_UP);
        }
    };

    /**
     * 请求失败后重新请求
     */
    @OnClick(value = {R.id.ll_neterror})
    public void onLL_llNetError(View v) {
        // canRetry becomes true only after a news request has either returned or thrown.
        // Clearing it here lets one tap start a single retry, and further taps do nothing until
        // that request finishes.
        if (canRetry) {
            canRetry = false;
            ll_neterror.setVisibility(View.VISIBLE);
            iv_loading.setVisibility(View.VISIBLE);
            iv_loading.startAnimation(mRotateAnimation);
            tv_neterror.setText(R.string.loading);
            getImagesInfoByNewsID(id);
        }
    }

    /**
     * 分享按钮
     */
    @OnClick(value = {R.id.iv_share})
    public void onIv_ShareClick(View v) {
        // An empty description becomes a single space before BizUtils.share receives it.
        if (shareString.length() == 0) {
            shareString = " ";
        }
        BizUtils.share(this, shareNewsID, shareTitle, shareString, shareURL, shareThumb);
    }

    /**
     * 保存按钮
     */
    @OnClick(value = {R.id.btn_save})
    public void ontv_btnSaveClick(View v) {
        // Uses the index kept by onPageSelected, so the page currently shown is the one saved.
        savePic(picture.get(position).getUrl());
    }

    /**
     * 关闭按钮
     */
    @OnClick(value = {R.id.btn_finish})
    public void ontv_btnFinishClick(View v) {
        finish();
    }

    /**
     * 评论按钮
     */
    @OnClick(value = {R.id.tv_btnComment})
    public void ontv_btnCommentClick(View v) {
        A_CommentListActivity.gotoActivity(this, id);
    }

    /**
     * 收藏按钮
     */
    @OnClick(value = {R.id.iv_collect})
    public void onIv_collectClick(View v) {
        // Adding is refused once the local list already holds 200 or more entries; removal deletes
        // from the local list only, and the remote list read in initCollectButtonState is not
        // changed here.
        if (!isCollect) {
            //是否超过收藏上线200条
            if (mCacheHashList.getAll().size() >= 200) {
                ToastUtils.showToast(this, getResources().getString(R.string.collect_upline));
            } else {
                // A new entry stores the id, the title, today's date as yyyy-MM-dd, the model
                // value, the full picture list and a yyyyMMddHHmmss timestamp.
                String model = "3";
                //添加到本地
                mCacheHashList.putInformation(
                        id,
                        title, TimeUtils.getCurrentDate("yyyy-MM-dd"),
                        model, picture, TimeUtils.getCurrentDate("yyyyMMddHHmmss"));
                isCollect = true;
                iv_collect.setImageResource(R.drawable.news_btn_collect_visited);
                com.zenmerex.af.common.util.ToastUtils.show(A_ShowImageActivity.this, getResources().getString(R.string.collect_success));
            }
        } else {
            //从本地中删除
            mCacheHashList.remove(id);
            mCacheHashList.save(this);
            isCollect = false;
            iv_collect.setImageResource(R.drawable.ic_head_collect);
            com.zenmerex.af.common.util.ToastUtils.show(A_ShowImageActivity.this, getResources().getString(R.string.collect_cancel));
        }
        //刷新收藏列表
        EventBus.getDefault().post(new E_Fav_refresh());
        // Runs after every branch, including the over-limit one where nothing changed; after a
        // removal the list has already been saved once.
        mCacheHashList.save(this);
    }

    //传入数据:字符串的id
    public static void showNewsImages(Context context, String id) {
        // Only "id" is put in the bundle, so initData takes the news branch.
        Intent intent = new Intent(context, A_ShowImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    //图片列表、当前显示图片的位置、用户信息（sst）
    public static void showSttImages(Context context, String userName, ArrayList<Picture> picture, int position, String shareString, String shareURL) {
        // No "id" key is written, which is what sends initData to initBySTT.
        Intent intent = new Intent(context, A_ShowImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("picture", picture);
        bundle.putInt("position", position);
        bundle.putString("userName", userName);
        bundle.putString("sharestring", shareString);
        bundle.putString("shareurl", shareURL);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Shows the collect button, the comments area and the caption, and reads the favourite state
     * before the request starts; the pager is built only when the request succeeds.
     */
    private void initByNews(String id) {
        this.id = id;
        iv_collect.setVisibility(View.VISIBLE);
        rl_coments.setVisibility(View.VISIBLE);
        sv_content.setVisibility(View.VISIBLE);
        title = "";
        isFromNews = true;

        initCollectButtonState();

        getImagesInfoByNewsID(this.id);
    }

    /**
     * Builds the pager at once from the bundle with no network call; share, collect, comments and
     * caption are hidden, though the share fields are still filled, with shareNewsID set to the
     * empty id.
     */
    private void initBySTT(Bundle bundle) {
        id = "";
        iv_share.setVisibility(View.GONE);
        iv_collect.setVisibility(View.GONE);
        rl_coments.setVisibility(View.GONE);
        sv_content.setVisibility(View.GONE);


        picture = (ArrayList<Picture>) bundle.getSerializable("picture");
        name = bundle.getString("userName");
        position = bundle.getInt("position");
        isFromNews = false;
        shareNewsID = id;
        shareTitle = getResources().getString(R.string.show_image_dx_net_friend);
        shareString = bundle.getString("sharestring");
        shareURL = bundle.getString("shareurl");
        setPager(picture);

    }

    @Override
    protected void initData(Bundle data) {
        super.initData(data);

        setTouchToExit(false);
        registerEventBus();

        //加载动画
        mRotateAnimation = ImageLoaderUtil.getLoadingAnimation();
        ll_neterror.setBackgroundColor(Color.BLACK);
        ll_neterror.setVisibility(View.VISIBLE);
        iv_loading.setVisibility(View.VISIBLE);
        iv_loading.startAnimation(mRotateAnimation);
        tv_neterror.setText(R.string.loading);

        if (data.getString("id") == null && getIntent().getData() != null) {
            Intent i = getIntent();
            String infoId = i.getData().getQueryParameter("infoid");
            initByNews(infoId);
        } else if (data.containsKey("id")){
            initByNews(data.getString("id"));
        } else {
            initBySTT(data);
        }

    }

    /**
     * Both favourite lists are read from storage here, and the id counts as collected if either
     * one contains it; mCacheHashList is set only on this news path, and the collect button is
     * hidden on the other path.
     */
    private void initCollectButtonState() {
        mCacheHashList = FavCacheHashList.read(this);
        mNetCacheHashList = FavNetCacheHashList.read(this);
        if (mNetCacheHashList.containsKey(id) || mCacheHashList.containsKey(id)) {
            isCollect = true;
            iv_collect.setImageResource(R.drawable.news_btn_collect_visited);
        } else {
            isCollect = false;
            iv_collect.setImageResource(R.drawable.ic_head_collect);
        }
    }

    @Override
    public void onClick(View v) {
        // Reached both as the pager's click listener and from the PhotoView tap listeners set in
        // handlePage.
        switch (v.getId()) {
            // 点击ViewPager或图片元素
            case R.id.pager:
            case R.id.pv_img:
                switchImageInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Pending scroll messages are dropped so the handler cannot scroll sv_content after the
        // activity is destroyed.
        super.onDestroy();
        unRegisterEventBus();
        scrollHandler.removeMessages(0);
    }

    /**
     * Hides the loading overlay and formats the comment count by range. For example, 523 shows
     * "523"; 12345 goes through decimalOne plus the wan suffix; 250000 goes through decimalTen
     * plus the suffix; and anything above 990000 shows the fixed 99-wan string.
     */
    private void setPager(ArrayList<Picture> picture) {
        ll_neterror.setVisibility(View.GONE);
        iv_loading.setVisibility(View.INVISIBLE);
        iv_loading.clearAnimation();
        rl_bottom2.setVisibility(View.VISIBLE);

        if (comment == 0) {
            tv_coments.setVisibility(View.GONE);
        } else {
            tv_coments.setVisibility(View.VISIBLE);
            if (9999 >= comment) {
                tv_coments.setText(comment + "");
            } else if (9999 < comment && comment <= 100000) {
                tv_coments.setText(StringUtilMore.decimalOne(comment) + getResources().getString(R.string.show_image_wan));
            } else if (100000 < comment && comment <= 990000) {
                tv_coments.setText(StringUtilMore.decimalTen(comment) + getResources().getString(R.string.show_image_wan));
            } else {
                tv_coments.setText(getResources().getString(R.string.show_image_99_wan));
            }
        }

        // size is cached for the counter text, so 5 pictures with position 2 show "3/5".
        size = picture.size();
        pager.setAdapter(new ImagePagerAdapter(picture));
        pager.setOnClickListener(this);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                A_ShowImageActivity.this.position = position;
                tv_num.setText((position + 1) + "/" + size);
                setImageInfo(position);
                scrollHandler.sendEmptyMessage(0);
            }
        });
        // The counter and caption are also set directly, so the starting page is labelled without
        // waiting for a page-change callback.
        pager.setCurrentItem(position);
        tv_num.setText((position + 1) + "/" + size);
        setImageInfo(position);
    }

    /**
     * If either the bottom bar or the content area is visible, all three views are hidden;
     * otherwise both come back, and the caption scroll area returns only in the news mode.
     */
    private void switchImageInfo() {
        if (rl_bottom2.getVisibility() == View.VISIBLE || rl_content.getVisibility() == View.VISIBLE) {
            rl_bottom2.setVisibility(View.GONE);
            rl_content.setVisibility(View.GONE);
            sv_content.setVisibility(View.GONE);
        } else {
            rl_bottom2.setVisibility(View.VISIBLE);
            rl_content.setVisibility(View.VISIBLE);
            if (isFromNews) {
                sv_content.setVisibility(View.VISIBLE);
            } else {
                sv_content.setVisibility(View.GONE);
            }

        }
    }

    /**
     * An index beyond the list returns early, and a null entry leaves the previous text in place;
     * the title comes from the picture in the news mode and from the user name in the passed-list
     * mode.
     */
    private void setImageInfo(int position) {
        if (position >= picture.size()) {
            return;
        }
        if (picture.get(position) != null) {
            tv_content.setText(picture.get(position).getSummary());
            shareThumb = picture.get(position).getUrl();
            if (isFromNews) {
                tv_title.setText(picture.get(position).getTitle());
            } else {
                tv_title.setText(name);
            }
        }

    }

    private void savePic(final String url) {
        // The file name is the URL's last path segment plus ".jpg"; for example, ".../img/abc"
        // becomes downloadPath + "abc.jpg".
        savePath = MApplication.downloadPath + url.substring(url.lastIndexOf("/") + 1, url.length()) + ".jpg";
        saveFile = new File(savePath);
        directory = saveFile.getParentFile();
        // An existing file is not downloaded again; it is inserted into the media store once more
        // and a scan broadcast is sent.
        if (saveFile.exists()) {
            com.zenmerex.af.common.util.ToastUtils.show(A_ShowImageActivity.this, getResources().getString(R.string.show_image_have_save));
            try {
                MediaStore.Images.Media.insertImage(this.getContentResolver(), savePath, url.substring(url.lastIndexOf("/") + 1, url.length()) + ".jpg", MApplication.downloadPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            directory.mkdirs();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
        } else {
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // The download starts only when external storage reports MEDIA_MOUNTED; the directory
            // is created before this check either way.
            boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (!sdCardExist) {
                com.zenmerex.af.common.util.ToastUtils.show(A_ShowImageActivity.this, getResources().getString(R.string.show_image_no_SD));
            } else {
                HttpUtils http = new HttpUtils();
                http.download(url, savePath,
                        true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                        true, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
                        new RequestCallBack<File>() {

                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                                super.onLoading(total, current, false);
                            }

                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                // Reads the savePath and saveFile fields rather than locals, so
                                // they hold the values from the most recent savePic call.
                                com.zenmerex.af.common.util.ToastUtils.show(A_ShowImageActivity.this, getResources().getString(R.string.show_image_save_success));
                                try {
                                    MediaStore.Images.Media.insertImage(A_ShowImageActivity.this.getContentResolver(), savePath, url.substring(url.lastIndexOf("/") + 1, url.length()) + ".jpg", MApplication.downloadPath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                com.zenmerex.af.common.util.ToastUtils.show(A_ShowImageActivity.this, getResources().getString(R.string.show_image_save_fail));
                            }

                        });
            }
        }
    }

    /**
     * One inflated item_photoview page per picture; the page root itself is the key object, which
     * is why isViewFromObject compares the view with the object.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater = getLayoutInflater();

        private ArrayList<Picture> pictures;

        public ImagePagerAdapter(ArrayList<Picture> pictures) {
            super();
            this.pictures = pictures;
        }

        @Override
        public int getCount() {
            return pictures.size();
        }

        /**
         * 初始化item布局
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // 每一页的布局及相关数据
            final View contentView = inflater.inflate(R.layout.item_photoview, container, false);
            ImageView pvImg = (ImageView) contentView.findViewById(R.id.pv_img);
            handlePage(position, contentView, true, pictures);

            ((ViewPager) container).addView(contentView, 0);
            // Attached page views are tracked here and removed again in destroyItem.
            unRecycledViews.add((ViewGroup) contentView);
            return contentView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * 销毁item
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only ViewGroup objects are removed; every page root is added as a ViewGroup in
            // instantiateItem.
            if (object instanceof ViewGroup) {
                ((ViewPager) container).removeView((View) object);
                unRecycledViews.remove(object);
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

            // If the primary page's PhotoView still has no drawable, handlePage runs again to
            // start a new load for that page.
            View contentView = (View) object;
            if (contentView != null) {
                // set the tag
                contentView.setTag(CURRENT_VISIBLE_PAGE);
                ImageView imageView = (ImageView) contentView.findViewById(R.id.pv_img);

                // 更换图片
                if (imageView.getDrawable() == null) {
                    handlePage(position, contentView, false, pictures);
                }
            }
        }
    }

    /**
     * Routes both photo taps and taps outside the photo to onClick, which matches R.id.pv_img and
     * toggles the overlays. It then loads the URL into the PhotoView; the page's wait indicator
     * stays visible on start, failure and cancel, and is hidden only on completion.
     */
    private void handlePage(int position, final View contentView, boolean isInitView,
            ArrayList<Picture> pictures) {

        PhotoView pv_img = (PhotoView) contentView.findViewById(R.id.pv_img);
        pv_img.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                onClick(view);
            }
        });
        pv_img.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                onClick(view);
            }
        });

        String url = pictures.get(position).getUrl();

        ImageLoaderUtil.displayImageBlack(url, pv_img, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                ImageView imageView = (ImageView) contentView.findViewById(R.id.wait);
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ImageView imageView = (ImageView) contentView.findViewById(R.id.wait);
                imageView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ImageView imageView = (ImageView) contentView.findViewById(R.id.wait);
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                ImageView imageView = (ImageView) contentView.findViewById(R.id.wait);
                imageView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Each call starts a new task. A success result fills the pictures, count, title and share
     * fields and then builds the pager. An error result hides the bottom bar and shows the server
     * message, and an exception shows the reload text.
     */
    private void getImagesInfoByNewsID(String id) {
        new Task_news_ph(this, id) {
            @Override
            protected void onSuccess(R_news_ph data) throws Exception {
                super.onSuccess(data);
                // canRetry is set before the result is checked, so a retry tap is allowed after
                // both an error result and a success.
                canRetry = true;

                if (data.isError()) {
                    rl_bottom2.setVisibility(View.GONE);
                    ll_neterror.setVisibility(View.VISIBLE);
                    iv_loading.setVisibility(View.INVISIBLE);
                    iv_loading.clearAnimation();
                    tv_neterror.setText(data.getMsg());
                    ToastUtils.showToast(getContext(), data.getMsg());
                } else {
                    // Pictures, reply count and title are all taken from the nested data object of
                    // the result.
                    picture = data.getData().getData().getPics();
                    comment = data.getData().getData().getRepcount();
                    title = data.getData().getData().getTitle();
                    //评论开关
                    if (data.getData().getData().turnoffComment()) {
                        rl_coments.setVisibility(View.GONE);
                    }
                    shareNewsID = A_ShowImageActivity.this.id;
                    shareTitle = title;
                    shareString = data.getData().getData().getDesc();
                    shareURL = data.getData().getData().getShareUrl();
                    setPager(picture);
                }
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                canRetry = true;
                // Unlike the error-result branch, this one leaves the bottom bar visible.
                rl_bottom2.setVisibility(View.VISIBLE);
                ll_neterror.setVisibility(View.VISIBLE);
                iv_loading.setVisibility(View.INVISIBLE);
                iv_loading.clearAnimation();
                tv_neterror.setText(R.string.net_error_reload);
            }
        }.start();
    }

    private HashSet<ViewGroup> unRecycledViews = new HashSet<ViewGroup>();
}
