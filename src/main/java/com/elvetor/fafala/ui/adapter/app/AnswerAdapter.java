/*
 * Splits each question-answer string into two parts: a question list, which fixes the row order,
 * and a map from question to answer, which getAnswers hands out as the live object. Each row's
 * text field starts from the map and writes every edit back into it, so reading getAnswers after
 * typing gives the current answers. setData replaces both collections together and must run before
 * any rows are drawn.
 */
package com.elvetor.fafala.ui.adapter.app;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.elvetor.fafala.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An upload mission's questions ("question_||_answer" each) with the user's answers, editable
 * unless the mission is under review or done (status 1, 9, 21).
 */
public class AnswerAdapter extends BaseAdapter {

    private final Context context;
    private final boolean editable;
    private final List<String> questions = new ArrayList<>();
    private final ArrayMap<String, String> answers = new ArrayMap<>();

    public AnswerAdapter(Context context, int status) {
        this.context = context;
        // Codes 1, 9 and 21 lock the fields; every other status, 0 included, lets the user edit.
        this.editable = status != 1 && status != 9 && status != 21;
    }

    public void setData(List<String> stringAnswers) {
        questions.clear();
        answers.clear();
        for (String qa : stringAnswers) {
            // The separator is the literal "_||_", with the bars escaped for the regex. The -1
            // limit keeps a trailing empty part, so "Q_||_" gives ["Q", ""] and "Q_||_A" gives
            // ["Q", "A"].
            String[] parts = qa.split("_\\|\\|_", -1);
            questions.add(parts[0]);
            // With no separator the answer is empty. Questions are map keys, so two entries with
            // the same question share one answer, and the later entry wins.
            answers.put(parts[0], parts.length > 1 ? parts[1] : "");
        }
        notifyDataSetChanged();
    }

    /** Each question with its answer. */
    public ArrayMap<String, String> getAnswers() {
        return answers;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public String getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and does not reuse convertView. As a result each
        // EditText gets exactly one watcher, tied to its own question.
        View view = LayoutInflater.from(context).inflate(R.layout.item_upload_answer, parent, false);
        final String question = questions.get(position);
        ((TextView) view.findViewById(R.id.question_tv)).setText(question);
        EditText answer = view.findViewById(R.id.answer_et);
        answer.setText(answers.get(question));
        answer.setEnabled(editable);
        answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes straight into the shared map, so each keystroke is kept even after the
                // row scrolls away.
                answers.put(question, s.toString());
            }
        });
        return view;
    }
}
