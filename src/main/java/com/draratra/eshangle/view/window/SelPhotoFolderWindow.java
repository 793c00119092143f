/*
 * Shows a full-screen, transparent popup listing image folders. The folder list slides up from the
 * bottom each time it is shown with a selected position. The constructor inflates the layout,
 * binds the views, builds the folder adapter with no selection, then sets the window's size, focus
 * and background. Showing through the five-argument showAtLocation updates the highlighted row and
 * then reveals the bottom panel with an animation. Tapping a row reports it through
 * interSelectFolder, and touching the outer area dismisses the window.
 */
package com.draratra.eshangle.view.window;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.draratra.eshangle.model.bean.ImageFloderBean;
import com.draratra.eshangle.view.adapter.SelectPicFolderAdapter;
import com.draratra.ey.app.R;

import java.util.List;

public class SelPhotoFolderWindow extends PopupWindow {

    private Activity mActivity;
    private View mMainView;
    private ListView lvFolder;
    private List<ImageFloderBean> folders;
    private SelectPicFolderAdapter adapter;
    private interSelectFolder iSelectFolder;

    /**
     * 底部布局
     */
    private LinearLayout llMain;

  public SelPhotoFolderWindow(Activity mActivity, List<ImageFloderBean> folders, interSelectFolder iSelectFolder) {
    super(mActivity);
    LayoutInflater mInflater=(LayoutInflater)
    mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mMainView=mInflater.inflate(R.layout.fixed_view_com_window_img_folder, null);

    this.mActivity = mActivity;
    this.folders = folders;
    this.iSelectFolder = iSelectFolder;
    // Both calls need the layout inflated first, and initWindowData also needs folders and
    // iSelectFolder, which are assigned just above.
    initView(mMainView);
    initWindowData();
    
    //设置弹窗的view
    setContentView(mMainView);
    setWidth(LayoutParams.MATCH_PARENT);
    setHeight(LayoutParams.MATCH_PARENT);
    setFocusable(true);
  	setAnimationStyle(R.style.mypopwindow_anim_style);  
    // Color value 0 is fully transparent, so only the layout's own drawing shows.
    setBackgroundDrawable(new ColorDrawable(0)); 
    
    // Any touch on the outer area dismisses the window. Returning false leaves the event
    // unconsumed.
    mMainView.findViewById(R.id.llOut).setOnTouchListener(new View.OnTouchListener() {
      @SuppressLint("ClickableViewAccessibility")
      @Override
      public boolean onTouch(View v, MotionEvent event) {
          dismiss();
          return false;
      }
    });
  }

  private void initView(View mMainView) {
    lvFolder = (ListView) mMainView.findViewById(R.id.lvFolder);
    llMain = (LinearLayout) mMainView.findViewById(R.id.llMain);
  }

  private void initWindowData() {
    // Kept hidden until showPopWindow, so the panel appears only with its slide-in animation.
    llMain.setVisibility(View.GONE);
    // -1 is the initial selected position; setAdapter replaces it with the caller's value on each
    // show.
    adapter=new SelectPicFolderAdapter(folders,-1);
    lvFolder.setAdapter(adapter);
    lvFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the row id the adapter reports, cast to int, rather than the position argument.
        iSelectFolder.selectFolder((int)id);
      }
    });
  }
    
    /**
     * The window is shown first, then the highlighted row is updated and the bottom panel is
     * animated in.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, int selPosition) {
        super.showAtLocation(parent, gravity, x, y);
        setAdapter(selPosition);
        showPopWindow();
    }

  /**
   * If an adapter exists, only its selected position changes and the list redraws; otherwise a new
   * adapter is built with that position.
   */
  private void setAdapter(int i) {
    if(adapter==null){
        adapter=new SelectPicFolderAdapter(folders,i);
        lvFolder.setAdapter(adapter);
    }else{
      adapter.setCurSelPosition(i);
      adapter.notifyDataSetChanged();
    }
  }

    public void showPopWindow(){
        // The animation is attached before the panel becomes visible, so it plays as the panel
        // appears.
        llMain.setAnimation(AnimationUtils.loadAnimation(mActivity,R.anim.com_window_in_from_bottom));
        llMain.setVisibility(View.VISIBLE);
    }

    /**
     * 选择文件夹
     */
    public interface interSelectFolder{
    /**
     * Receives the value passed from the folder list's item click.
     */
    public void selectFolder(int position);
  }

}
