/*
 * An image picker that shows up to 100 of the newest jpg/png images from the media store in a grid
 * and lets the user tick up to "max" of them, five by default. Meanwhile a background thread walks
 * the same store to build a list of image folders, then posts to a handler on the main thread that
 * shows the total and builds the folder popup. Choosing a folder is routed through onNewIntent
 * with code 100, which uses isLatest and curtFolder to decide whether the grid must be reloaded
 * from that folder's files. Save returns the ticked paths in "paths" with code 100.
 */
package com.draratra.eshangle.view.activity.common;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.draratra.eshangle.model.bean.ImageFloderBean;
import com.draratra.eshangle.model.bean.SelectPhotoBean;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.SelectPicAdapter;
import com.draratra.eshangle.view.window.SelPhotoFolderWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.view.dialog.LoadingDialog;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class SelectPicActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private TextView tvFolder;
    /**
     * Folder currently listed in the grid; it is only set by a code-100 switch.
     */
    private String curtFolder = null;
    private List<SelectPhotoBean> dataList;
    /**
     * True while the grid shows the newest-images list, which is what initData loads first.
     */
    private boolean isLatest = true;
    private int maxNum = 0;
    /**
     * Recomputed from dataList by initSelectNum on every refresh rather than counted up and down.
     */
    private int selectNum = 0;
    private TextView mTvTip;
    //grid
    private GridView gvPhoto;
    private SelectPicAdapter mAdapter;
    //底部
    private TextView tvAmount;
    /**
     * Used only during the scan to add each directory once; it is set to null when the scan ends.
     */
    private HashSet<String> mDirPaths = new HashSet<String>();
    private int mPicsSize;
    private File mImgDir;
    private List<ImageFloderBean> mImageFloders = new ArrayList<ImageFloderBean>();
    /**
     * Sum of the per-folder image counts found by the scan, shown below the grid.
     */
    private int totalCount = 0;
    //选择文件夹Popwindow
    private SelPhotoFolderWindow mListImageDirPopupWindow;
    //当前选中的文件夹位置
    private int iCurSelPotisiton = -1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x110) {
                //图片扫描完成后，显示图片总数并创建文件夹选择窗口
                tvAmount.setText(totalCount + "张");
                if (loadDlg != null && loadDlg.isShowing())
                    loadDlg.dismiss();
                // The popup exists only after the scan finishes, which is why the folder click
                // checks it for null.
                mListImageDirPopupWindow = new SelPhotoFolderWindow(SelectPicActivity.this,
                        mImageFloders, new SelPhotoFolderWindow.interSelectFolder() {
                    @Override
                    public void selectFolder(int position) {
                        //更新图片列表
                        Intent intent = new Intent();
                        // Going through onNewIntent instead of updateView lets its checks skip a
                        // reload of the folder already shown.
                        intent.putExtra("code", 100);
                        intent.putExtra("folderPath", mImageFloders.get(position).getDir());
                        onNewIntent(intent);
                        //更新当前选择
                        iCurSelPotisiton = position;
                        //更新底部文件夹名称和图片数目
                        tvFolder.setText(mImageFloders.get(position).getName().replaceFirst("/",""));
                        tvAmount.setText(mImageFloders.get(position).getCount() + "张");
                        //关闭文件夹popwindow
                        mListImageDirPopupWindow.dismiss();
                    }
                });
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fixed_activity_com_select_photo);
        super.onCreate(savedInstanceState);
    }

    private void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new SelectPicAdapter(this, dataList);
            gvPhoto.setAdapter(mAdapter);
        }
        initSelectNum();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新界面
     *
     * @param updateCode 更新界面的代码，100表示更新界面上方的图片列表数据，200表示更新正常状态无文件夹选定情况
     * @param folderPath 文件夹路径
     */
    private void updateView(int updateCode, String folderPath) {
        //1、清空当前列表
        dataList.clear();
        // Notifying right after the clear keeps the grid from indexing rows that are no longer in
        // dataList while the new list is read.
        mAdapter.notifyDataSetChanged();
        //2、读取新的图片列表
        List<SelectPhotoBean> images = null;
        // 100 loads a folder and 200 loads the 100 newest images; any other code leaves the grid
        // empty.
        if (updateCode == 100) {
            //如果是某个文件夹点击后的图片查询
            images = getAllImagePathsByFolder(folderPath);
        } else if (updateCode == 200) {
            //如果是刚进入界面时的最新照片列表请求
            images = getLatestImagePaths(100);
        }
        // A null result from either loader just leaves the grid empty.
        if (images != null) {
            dataList.addAll(images);
        }
        //3、刷新显示，并滚动到最顶部
        mAdapter.notifyDataSetChanged();
        if (dataList.size() > 0)
            gvPhoto.smoothScrollToPosition(0);
    }

    /**
     * 通过文件夹路径，获取其中所有图片的路径，文件列表中靠后的在前
     *
     * @param folderPath 文件夹路径
     * @return 图片路径列表，文件夹为空时返回null
     */
    private List<SelectPhotoBean> getAllImagePathsByFolder(String folderPath) {
        File imageFile = new File(folderPath);
        String[] imageNames = imageFile.list();
        List<SelectPhotoBean> imagePaths = null;
        // list() returns null for a path that is not a readable directory; that case and an empty
        // folder both return null.
        if (imageNames != null && imageNames.length != 0) {
            imagePaths = new ArrayList<SelectPhotoBean>();

            //查询文件夹内最新图片
            for (int i = imageNames.length - 1; i >= 0; i--) {
                //如果是图片，加载图片
                if (isImage(imageNames[i])) {
                    SelectPhotoBean imageInfoBean = new SelectPhotoBean();
                    imageInfoBean.setImagePath(folderPath + File.separator + imageNames[i]);
                    imageInfoBean.setSelect(false);
                    imagePaths.add(imageInfoBean);
                }
            }
        }
        return imagePaths;
    }

    /**
     * 获取修改时间最新的图片路径，最多获取size张
     *
     * @return 图片路径列表，没有图片时返回null
     */
    private List<SelectPhotoBean> getLatestImagePaths(int size) {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        //获取图片
        ContentResolver mContentResolver = getContentResolver();
        //只查询jpeg和png的图片
        Cursor mCursor = mContentResolver.query(mImageUri, new String[]{
                        MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpg", "image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED);

        List<SelectPhotoBean> result = null;
        if (mCursor != null) {
            // Starting at the last row and stepping back gives newest first; for example, with 250
            // matching rows and size 100, the 100 newest are kept and the loop stops.
            if (mCursor.moveToLast()) {
                result = new ArrayList<SelectPhotoBean>();
                do {
                    String path = mCursor.getString(0);
                    SelectPhotoBean info = new SelectPhotoBean();
                    info.setImagePath(path);
                    info.setSelect(false);
                    result.add(info);

                    if (result.size() >= size)
                        break;
                } while (mCursor.moveToPrevious());
            }
            mCursor.close();
        }
        return result;
    }

    /**
     * 通过文件名判断是否图片
     *
     * @param imageName 文件名
     * @return 是否图片
     */
    private boolean isImage(String imageName) {
        // Lower-casing with Locale.ROOT keeps the extension check the same under every device
        // locale; for example, "IMG.JPG" matches.
        String name = imageName.toLowerCase(Locale.ROOT);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }

    /*
     * 只用于文件夹选择后刷新图片列表
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without a code get -1 and are ignored.
        int code = intent.getIntExtra("code", -1);
        if (code == 100) {
            //更新图片列表数据
            String folderPath = intent.getStringExtra("folderPath");
            // Reloads when leaving the newest-images view, even for the same folder, or when the
            // folder differs; choosing the folder already shown does nothing.
            if (isLatest || (folderPath != null && !folderPath.equals(curtFolder))) {
                curtFolder = folderPath;
                updateView(100, curtFolder);
                isLatest = false;
            }
        } else if (code == 200) {
            //只有不是最新状态时才进行更新
            if (!isLatest) {
                updateView(200, null);
                isLatest = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvFolder:
                if (mListImageDirPopupWindow != null) {
                    mListImageDirPopupWindow.showAtLocation(tvFolder, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, iCurSelPotisiton);
                }
                break;
            case R.id.btnRight: {
                // Only rows in the current dataList count; a folder switch rebuilds it with
                // unticked items, so earlier ticks are not kept.
                ArrayList<String> paths = new ArrayList<String>();
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).isSelect())
                        paths.add(dataList.get(i).getImagePath());
                }

                Intent intent = new Intent();
                intent.putExtra("code", 100);
                intent.putExtra("paths", paths);
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
            case R.id.imvBack:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SelectPhotoBean info = dataList.get(position);
        int iSize = selectNum;
        // Unticking is always allowed; ticking needs selectNum below maxNum, so with max 5 and 5
        // ticked, tapping an unticked image does nothing.
        if (info.isSelect() || iSize < maxNum) {
            info.setSelect(!info.isSelect());
        } else {
            return;
        }

        dataList.set(position, info);
        // setAdapter recounts selectNum and updates the tip after the toggle.
        setAdapter();
    }

    private void initSelectNum() {
        selectNum = 0;
        for (int index = 0; index < dataList.size(); index++) {
            if (dataList.get(index).isSelect()) {
                selectNum++;
            }
        }
        // The tip always shows the cap and the current count.
        mTvTip.setText("最多选择" + maxNum + "张，当前已选择" + selectNum + "张");
    }

    /**
     * 扫描图片资源，获取所有图片
     */
    private void getImgFolder() {
        // Without mounted external storage, no loading dialog is shown and the folder popup is
        // never created.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        if (loadDlg == null) {
            loadDlg = new LoadingDialog(this);
        }
        loadDlg.setMessage("正在加载图片...");
        loadDlg.show();
        // The scan writes mImageFloders, totalCount and the folder stats on this thread; the main
        // thread reads them only after the 0x110 message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getContentResolver();
                //只查询jpeg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_MODIFIED
                );
                //缓存最新的图片路径
                String latestImgPath = null;

                Log.e("TAG", mCursor.getCount() + "");
                while (mCursor.moveToNext()) {
                    //获取图片路径
                    String path = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    if (latestImgPath == null) {
                        latestImgPath = path;
                    }
                    //获取该图片的父路径名
                    File parentFile = new File(path).getParentFile();
                    if (parentFile == null) {
                        continue;
                    }
                    String dirPath = parentFile.getAbsolutePath();
                    ImageFloderBean imageFloder = null;
                    //判断该路径是否放入集合中
                    if (mDirPaths.contains(dirPath)) {
                        continue;
                    } else {
                        mDirPaths.add(dirPath);
                        //初始化一个当前路径图片文件夹的对象
                        imageFloder = new ImageFloderBean();
                        imageFloder.setDir(dirPath);
                        imageFloder.setFirstImagePath(path);
                    }
                    //该文件夹内的图片数目
                    String[] imageNames = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (isImage(filename))
                                return true;
                            return false;
                        }
                    });
                    // A directory that cannot be listed counts as 0 images but is still added.
                    int picSize = imageNames != null ? imageNames.length : 0;

                    totalCount += picSize;
                    imageFloder.setCount(picSize);
                    //把当前文件夹添加到集合中
                    mImageFloders.add(imageFloder);
                    //记录图片数目最多的文件夹
                    if (picSize > mPicsSize) {
                        mPicsSize = picSize;
                        mImgDir = parentFile;
                    }
                }
                mCursor.close();
                //扫描完成,回收占用的空间
                mDirPaths = null;
                //通知Handler扫描图片完成
                mHandler.sendEmptyMessage(0x110);
            }
        }).start();
    }

    @Override
    protected void initView() {
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        gvPhoto = (GridView) findViewById(R.id.grid_photo);
        tvFolder = (TextView) findViewById(R.id.tvFolder);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("保存");

    }

    @Override
    protected void initListener() {
        tvFolder.setOnClickListener(this);
        gvPhoto.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("选择图片");
        // With no "max" extra the cap is 5.
        maxNum = getIntent().getIntExtra("max", 5);
        if (dataList == null){
            dataList = new ArrayList<>();
        }
        // Runs before any images are loaded, so the tip first shows 0 selected.
        initSelectNum();
        //获取图片文件夹
        getImgFolder();
        List<SelectPhotoBean> latestImages = getLatestImagePaths(100);
        if (latestImages != null) {
            dataList.addAll(latestImages);
        }
        setAdapter();
    }
}
