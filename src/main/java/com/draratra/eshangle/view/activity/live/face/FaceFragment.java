/*
 * Shows every emoji from FaceManager.getEmojiList in a grid and forwards taps to a single
 * listener. A grid tap calls onEmojiClick with the tapped emoji, and the face_delete view calls
 * onEmojiDelete. onCustomFaceClick belongs to the callback interface, but nothing here calls it.
 */
package com.draratra.eshangle.view.activity.live.face;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.draratra.ey.app.R;
import com.tencent.qcloud.tim.uikit.component.face.Emoji;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;

/**
 * 表情面板：FaceManager 的表情排成网格，点击表情或删除键时通知监听者。
 */
public class FaceFragment extends Fragment {
    /**
     * Read at tap time rather than captured, so setListener works before or after the view exists,
     * and taps while it is null are dropped.
     */
    private OnEmojiClickListener listener;

    public void setListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_face, container, false);
        GridView grid = view.findViewById(R.id.face_grid);
        // Resource id 0 is harmless because getView builds its own ImageView instead of inflating
        // a layout from that id.
        grid.setAdapter(new ArrayAdapter<Emoji>(inflater.getContext(), 0, FaceManager.getEmojiList()) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // Reuses convertView only when it is already an ImageView; otherwise a fresh
                // ImageView is made for this cell.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                image.setImageBitmap(getItem(position).getIcon());
                return image;
            }
        });
        // The tapped item is fetched back through parent.getItemAtPosition, which yields the
        // adapter's Emoji at that position.
        grid.setOnItemClickListener((parent, v, position, id) -> {
            if (listener != null) {
                listener.onEmojiClick((Emoji) parent.getItemAtPosition(position));
            }
        });
        view.findViewById(R.id.face_delete).setOnClickListener(v -> {
            if (listener != null) {
                listener.onEmojiDelete();
            }
        });
        return view;
    }

    public interface OnEmojiClickListener {
        void onEmojiDelete();

        void onEmojiClick(Emoji emoji);

        void onCustomFaceClick(int groupIndex, Emoji emoji);
    }
}
