/*
 * Shows a full-width bottom sheet for one team member with a leader action, a remove action and a
 * cancel button. The leader flag comes in through the constructor and is kept in the saved
 * instance state, so the label survives the fragment being recreated through the empty
 * constructor. Every click dismisses first and then reaches the ITeamOprationListener; the
 * listener is not saved, so after recreation it is null until set again and clicks only close the
 * sheet.
 */
package com.draratra.frame.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.draratra.ey.app.R;

/**
 * The actions on a team member: make or stop being the leader (after the member's leader flag,
 * "0" meaning not the leader) and remove from the team. Each action closes the sheet first.
 */
public class TeamOperationDialog extends DialogFragment implements View.OnClickListener {

    public interface ITeamOprationListener {
        void onCancelLeader();

        void onRemoveMember();
    }

    private String isTeamLeader;
    private ITeamOprationListener listener;

    /**
     * The fragment manager uses this empty constructor when it recreates the dialog; onCreate then
     * restores the flag from the saved state.
     */
    public TeamOperationDialog() {
    }

    public TeamOperationDialog(String isTeamLeader) {
        this.isTeamLeader = isTeamLeader;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current value is the default, so a bundle without the key leaves the flag
            // unchanged.
            isTeamLeader = savedInstanceState.getString("isTeamLeader", isTeamLeader);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("isTeamLeader", isTeamLeader);
    }

    public void setITeamOprationListener(ITeamOprationListener listener) {
        this.listener = listener;
    }

    public void show(FragmentManager manager) {
        show(manager, "TeamOperationDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frame_dialog_team_operation, container, false);
        TextView leader = view.findViewById(R.id.frame_team_leader);
        // Only the exact text "0" offers to make the member leader; null or any other value shows
        // the cancel-leader label.
        leader.setText("0".equals(isTeamLeader) ? R.string.frame_team_set_leader : R.string.frame_team_cancel_leader);
        leader.setOnClickListener(this);
        view.findViewById(R.id.frame_team_remove).setOnClickListener(this);
        view.findViewById(R.id.frame_team_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Done in onStart because the dialog's window exists by then; full width plus bottom
            // gravity makes it a sheet along the lower edge.
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing before any callback closes the sheet whichever view was tapped, including
        // cancel, which has no branch below.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.frame_team_leader) {
            // onCancelLeader fires for both labels, and the dialog passes no flag, so the listener
            // has to know which action was shown.
            listener.onCancelLeader();
        } else if (v.getId() == R.id.frame_team_remove) {
            listener.onRemoveMember();
        }
    }
}
