/*
 * Shows a mission's questions, with an array of answers kept in step with them and seeded from the
 * answers given before. Each text field writes every edit back into the array, so typed answers
 * survive their rows scrolling away and being reused. getAnswer and hasUnfinishedAnswers read the
 * latest typed text from the array. Whether the fields can be edited is fixed by the status given
 * to the constructor.
 */
package com.elvetor.fafala.ui.adapter.shot;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.elvetor.fafala.R;
import com.elvetor.fafala.data.protobuf.shot.PBShotMissionUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The mission's questions, each with the user's answer in a text field, filled with the answer
 * given before. Answers can be changed while the mission is Unfinished or Reject.
 */
public class ShotMissionAnswerAdapter extends BaseAdapter {

    private final List<PBShotMissionUserInfo.QA> qas;
    /**
     * Indexed by position, with the same length as qas. It never holds null, since a missing
     * answer is stored as "".
     */
    private final String[] answers;
    private final boolean editable;

    public ShotMissionAnswerAdapter(List<PBShotMissionUserInfo.QA> qas, PBShotMissionUserInfo.Status status) {
        // A null question list is treated as an empty one.
        this.qas = qas != null ? qas : new ArrayList<PBShotMissionUserInfo.QA>();
        answers = new String[this.qas.size()];
        for (int i = 0; i < answers.length; i++) {
            String answer = this.qas.get(i).answer;
            answers[i] = answer == null ? "" : answer;
        }
        // Fixed at construction. With any status other than these two, the answers are shown but
        // cannot be edited.
        editable = status == PBShotMissionUserInfo.Status.Unfinished || status == PBShotMissionUserInfo.Status.Reject;
    }

    /** Whether some question has no answer yet. */
    public boolean hasUnfinishedAnswers() {
        for (int i = 0; i < answers.length; i++) {
            // Because answers are trimmed, one made only of spaces counts as empty. With no
            // questions, the result is false.
            if (getAnswer(i).isEmpty()) return true;
        }
        return false;
    }

    /** The answer to the question at the position, trimmed. */
    public String getAnswer(int position) {
        // There is no bounds check, so the position must be from 0 to getCount() - 1.
        return answers[position].trim();
    }

    @Override
    public int getCount() {
        return qas.size();
    }

    @Override
    public Object getItem(int position) {
        return qas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shot_mission_answer, parent, false);
        }
        ((TextView) view.findViewById(R.id.question)).setText(qas.get(position).question);
        EditText answer = (EditText) view.findViewById(R.id.answer);
        // The tag holds the watcher added at this recycled view's previous bind. Removing it
        // before setText stops the new text from being written into the previous row's answer
        // slot.
        Object watcher = answer.getTag();
        if (watcher instanceof TextWatcher) answer.removeTextChangedListener((TextWatcher) watcher);
        // Set while no watcher is attached, so filling in the text does not count as an edit.
        answer.setText(answers[position]);
        answer.setEnabled(editable);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The position is captured at bind time. The view's watcher is replaced on every
                // rebind, so the live watcher always writes to the row currently shown.
                answers[position] = s.toString();
            }
        };
        answer.addTextChangedListener(textWatcher);
        // Kept so that the next bind of this view can find and remove it.
        answer.setTag(textWatcher);
        return view;
    }
}
