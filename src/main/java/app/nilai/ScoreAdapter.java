/*
 * Turns each GradeDetail of one category into a row with its title, note and score. It hides the
 * divider under the last row and picks the score colour on each bind. CategoryAdapter creates one
 * instance per bound category row.
 */
package app.nilai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.manjeneponto.R;

import app.grades.data.GradeDetail;

import java.util.ArrayList;

/**
 * Lists the grade details of one category and colours each score against its pass mark.
 */
public final class ScoreAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<GradeDetail> scores;

    // constructor
    public ScoreAdapter(Context context, ArrayList<GradeDetail> scores) {
        this.context = context;
        this.scores = scores;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_nilai_ekstra_penilaian, parent, false);
        return new ScoreHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        // get data at position
        GradeDetail grade = scores.get(pos);

        // set data
        ScoreHolder scoreHolder = (ScoreHolder) holder;
        scoreHolder.titleView.setText(grade.title);
        scoreHolder.noteView.setText(grade.note);
        // score is rendered with toString, so it must not be null.
        scoreHolder.valueView.setText(grade.score.toString());

        // hide line on last item
        if (pos == (scores.size() - 1)) {
            // Example: with 4 scores, only the row at pos 3 has its divider hidden.
            scoreHolder.lineLayout.setVisibility(View.GONE);
        }


        // change value color when below kkm
        if (grade.score.intValue() < grade.passMark.intValue()) {
            // Both values are compared after intValue. Example: score 74 with passMark 75 is red,
            // and score 75 with passMark 75 is green.
            scoreHolder.valueView.setTextColor(
                    ContextCompat.getColor(context, R.color.red_500));
        } else {
            scoreHolder.valueView.setTextColor(
                    ContextCompat.getColor(context, R.color.green_500));
        }
    }

    @Override
    public final int getItemCount() {
        return scores.size();
    }

    /**
     * Caches the row's views once per holder.
     */
    public final class ScoreHolder extends RecyclerView.ViewHolder {
        public final LinearLayout lineLayout;
        public final TextView titleView;
        public final TextView noteView;
        public final TextView valueView;

        // constructor
        public ScoreHolder(View v) {
            super(v);
            lineLayout = v.findViewById(R.id.lyt_line);
            titleView = v.findViewById(R.id.txt_penilaian);
            noteView = v.findViewById(R.id.txt_penilaian_ket);
            valueView = v.findViewById(R.id.txt_nilai);
        }
    }
}
