/*
 * Runs a test screen with a rich text editor, a pick-one popup, a photo capture and crop flow, and
 * one sample API request fired from initData. Tapping tvTakePhoto starts the camera, which writes
 * into tempFile. Its result (258) sends that file to a crop activity, and the crop result (259)
 * returns a bitmap that is inserted into richEdt. Result 257 takes a list of file paths and starts
 * one crop per path. Tapping tvGetPhoto rebuilds datas and shows it in SelItemWindow, which
 * reports the choice back through onItemClick.
 */
package com.draratra.eshangle.view.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.window.SelItemWindow;
import com.draratra.eshangle.view.window.SelItemWindow.SelectItemEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.RichEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.WeakHashMap;

public class TestActivity extends BaseActivity implements OnItemClickListener{

	private RichEditText richEdt;
	private TextView tvTakePhoto,tvGetPhoto;
	
	/**
	 * Camera output target: it is created in initData and read again when the capture result (258)
	 * arrives, so both steps point at the same file.
	 */
	private File tempFile;

	/**
	 * Rows for the popup; onItemClick looks entries up in this same list.
	 */
	ArrayList<SelectItemEnitity> datas = new ArrayList<SelectItemEnitity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout goes in before super.onCreate so the findViewById lookups in initView have
		// views to find.
		setContentView(R.layout.activity_com_test);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		richEdt = (RichEditText) findViewById(R.id.richEdt);
		tvTakePhoto = (TextView) findViewById(R.id.tvTakePhoto);
		tvGetPhoto = (TextView) findViewById(R.id.tvGetPhoto);
	}

	@Override
	protected void initListener() {
		tvTakePhoto.setOnClickListener(this);
		tvGetPhoto.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Must be set before tvTakePhoto is tapped, since the capture intent builds its URI from
		// this file.
		tempFile = new File(Config.SDCARD_FOLDER, ImageUtil.getPhotoFileName());
		
		testInterface();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if (v == tvGetPhoto) {
			// Cleared first so repeated taps keep exactly three rows instead of appending
			// duplicates.
			datas.clear();
			// The heading row uses id -1, which no onItemClick branch matches, so tapping it shows
			// nothing.
			SelectItemEnitity selectItemEnitity8 = new SelectItemEnitity("你的分销申请是否通过?", ResUtil.getColor(R.color.com_gray), 15, -1);
			SelectItemEnitity selectItemEnitity = new SelectItemEnitity("通过", ResUtil.getColor(R.color.com_red), 15, 0);
			SelectItemEnitity selectItemEnitity2 = new SelectItemEnitity("不通过", ResUtil.getColor(R.color.com_blue), 15, 1);
			
			datas.add(selectItemEnitity8);
			datas.add(selectItemEnitity);
			datas.add(selectItemEnitity2);
			
			new SelItemWindow(this, this, datas).show(tvTitle);
		}else if (v == tvTakePhoto) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes to tempFile through a content URI; getUriForFile throws if no
			// FileProvider is declared with the authority packageName + ".fileprovider" covering
			// the file's folder.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", tempFile));
			super.startToActivityForResult(intent, 258);
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results stop here, so a dismissed camera never opens the cropper.
		if (resultCode != RESULT_OK) {
			return;
		}
		
		if (requestCode == 257) {
			@SuppressWarnings("unchecked")
			ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("paths");
			// A missing or empty list ends the flow with no crop started.
			if (paths == null || paths.size() == 0)
				return;
			
			// Each path gets its own crop request, and each crop comes back as a separate 259
			// result that adds one picture.
			for (String str : paths) {
				File file = new File(str);
				startPhotoZoom(file);
			}
		}else if (requestCode == 258) {
			// The captured photo is already in tempFile, so nothing is read from the result
			// intent.
			startPhotoZoom(tempFile);
		}else if (requestCode == 259){
			
			// The crop returns its image as a Bitmap under the "data" extra; a missing intent,
			// extras bundle or bitmap ends without adding a picture.
			if (data == null) {
				return;
			}
			Bundle extras = data.getExtras();
			if (extras == null) {
				return;
			}
			
			Bitmap bitmap = (Bitmap) extras.getParcelable("data");
			if (bitmap == null) 
				return;
			
			richEdt.addPic(bitmap);
		}
	}
	/*************************测试接口********************************/
	private void testInterface() {
		WeakHashMap<String, Object> paramsMap = new WeakHashMap<String, Object>();
		paramsMap.put("userName", "sdfsdf");
		paramsMap.put("userPwd", "44556");
		// RequestParamsManager wraps the raw fields with this screen's className and the request
		// code "000004"; reqAPI is given the same code and className.
		WeakHashMap<String, Object> value = RequestParamsManager.addParams(className, "000004", paramsMap);
		// Success shows a fixed toast, an error shows the message returned with it, and onFailure
		// does nothing.
		RequestManager.reqAPI(this, value, "000004", className, true, new NetStatusListener() {
			
			@Override
			public void onSuccess(String data, String msg) throws Exception {
				ToastUtil.showToast("sdfsdfsdfsd");
			}
			
			@Override
			public void onFailure() throws Exception {
				
			}
			
			@Override
			public void onError(String code, String msg) throws Exception {
				ToastUtil.showToast(msg);
			}
		});
	}
	
	/**
	 * 处理图片截取
	 */
	protected void startPhotoZoom(File file) {
		// Asks for a 500 by 500 crop of the file; the result comes back as request code 259 in
		// onActivityResult.
		Intent intent = ImageUtil.getCropIntent(file, 500, 500);
		super.startToActivityForResult(intent, 259);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The entry is taken from datas using the adapter's row id, not the position argument.
		SelectItemEnitity mEnitity = datas.get((int) id);
		// The two answer rows, ids 0 and 1, each show a toast with their id.
		if (mEnitity.getId() == 0) {
			ToastUtil.showToast("id="+mEnitity.getId());
		}else if (mEnitity.getId() == 1) {
			ToastUtil.showToast("id="+mEnitity.getId());
		}else if (mEnitity.getId() == 2) {
			ToastUtil.showToast("id="+mEnitity.getId());
		}
	}
}
