/*
 * Lists grade categories, each row showing a title, a value and an assessment count, with a nested
 * RecyclerView of that category's GradeDetail rows from ScoreAdapter. Every bind builds a new
 * ScoreAdapter and resets the nested list to hidden. Tapping the row runs ActionClickListener type
 * 0 with the holder as target, and that listener toggles the nested list and its arrow.
 */
package app.nilai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.manjeneponto.R;

import app.grades.data.CategoryData;
import app.grades.data.GradeDetail;

import java.util.ArrayList;

public final class CategoryAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<CategoryData> categories;

    // constructor
    public CategoryAdapter(Context context, ArrayList<CategoryData> grades) {
        this.context = context;
        this.categories = grades;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context instead of the parent's.
        View v = LayoutInflater.from(context).inflate(
                R.layout.adapter_nilai_ekstra_kategori, parent, false);
        return new CategoryHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        // get data at position
        CategoryData category = categories.get(pos);

        // set data
        CategoryHolder categoryHolder = (CategoryHolder) holder;
        categoryHolder.titleView.setText(category.title);
        // value is an object rendered by toString, so a null value throws NullPointerException.
        categoryHolder.valueView.setText(category.value.toString());
        // Example: a count of 3 shows "3 Penilaian".
        categoryHolder.penilaianView.setText(category.count + " Penilaian");

        // set item adapter
        ArrayList<GradeDetail> gradeDetails = category.grades;
        // A fresh ScoreAdapter per bind is kept on the holder, so a reused row never shows the
        // previous category's scores.
        categoryHolder.scoreAdapter = new ScoreAdapter(context, gradeDetails);
        // A span count of 1 lays the scores out in one column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
        categoryHolder.scoreList.setLayoutManager(gridLayoutManager);
        categoryHolder.scoreList.setAdapter(categoryHolder.scoreAdapter);
        // Resetting the list to hidden and the arrow to 0 on every bind keeps a reused row from
        // staying expanded. It also matches the visibility check the toggle relies on.
        categoryHolder.scoreList.setVisibility(View.GONE);
        categoryHolder.expandIcon.setRotation(0F);

        // set listener for item
        categoryHolder.itemLayout.setOnClickListener(new ActionClickListener(0, categoryHolder));
    }

    @Override
    public final int getItemCount() {
        return categories.size();
    }

    /**
     * Holds the views that ActionClickListener changes through its target reference.
     */
    public final class CategoryHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView valueView;
        public final TextView penilaianView;
        public final ImageView expandIcon;
        public final LinearLayout itemLayout;
        public final RecyclerView scoreList;
        /**
         * Left unassigned here and replaced on every bind.
         */
        public ScoreAdapter scoreAdapter;

        // constructor
        public CategoryHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.txt_kategori);
            valueView = v.findViewById(R.id.txt_nilai);
            penilaianView = v.findViewById(R.id.txt_penilaian);
            expandIcon = v.findViewById(R.id.img_col_exp);
            itemLayout = v.findViewById(R.id.lyt_item);
            scoreList = v.findViewById(R.id.recyclerView);
        }
    }
}
