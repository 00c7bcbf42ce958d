/*
 * Shows gallery entries as swipeable cards, each with a title and an image that Glide loads from a
 * URL. Tapping a card opens ActivityImageViewer with that entry's title, description and URL as
 * extras. The adapter keeps the caller's list without copying it, and getCount reads its size on
 * every call. The view returned when a page is built is also the page key: isViewFromObject
 * matches it by equality, and destroyItem removes it.
 */
package app.menu;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah._viewer.ActivityImageViewer;

import app.model.GalleryItem;
import app.toast.ToastHelper;

import java.util.ArrayList;

/**
 * Pager adapter with one card per GalleryItem. Pages are built in instantiateItem and removed in destroyItem.
 */
public final class GalleryPagerAdapter extends PagerAdapter {

    /**
     * Used for inflation, Glide, starting the viewer and showing the error toast.
     */
    public Context context;
    public ArrayList<GalleryItem> images;
    public LayoutInflater inflater;

    // constructor
    public GalleryPagerAdapter(Context context, ArrayList<GalleryItem> images) {
        // The list is stored as given, so changes the caller makes show up the next time the pager
        // asks for pages.
        this.context = context;
        this.images = images;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return this.images.size();
    }

    /**
     * The click listener captures position, so the entry is looked up again from images when the
     * card is tapped, not when the page is built.
     */
    @Override
    public final Object instantiateItem(ViewGroup container, final int position) {

        // inflate layout
        View view = inflater.inflate(R.layout.adapter_gallery, container, false);

        // find view and add value
        TextView txt_title_gallery = view.findViewById(R.id.txt_title_gallery);
        ImageView photoView = view.findViewById(R.id.image);
        CardView card_event = view.findViewById(R.id.card_gallery);
        card_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Any exception here, including an out-of-range position or a failed activity
                // start, ends in the error toast instead of a crash.
                try {
                    Intent intent = new Intent(context, ActivityImageViewer.class);
                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // context that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("title_image", images.get(position).title);
                    intent.putExtra("desc_image", images.get(position).description);
                    // The date extra is always sent empty, because gallery entries carry no date.
                    intent.putExtra("tgl_image", "");
                    intent.putExtra("url_image", images.get(position).imageUrl);
                    context.startActivity(intent);
                } catch (Exception e) {
                    ToastHelper.errorToast(Toast.LENGTH_SHORT, context, "Load Image Gagal").show();
                }
            }
        });
        txt_title_gallery.setText(this.images.get(position).title);

        // load image using glide api
        String imageUrl = this.images.get(position).imageUrl;
        // DiskCacheStrategy.ALL keeps both the original download and the resized result on disk,
        // so later page builds can reuse them.
        Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(photoView);

        // The view was inflated with attachToRoot false, so it has to be added to the container
        // here.
        container.addView(view, 0);

        // The returned view is the page key used below, so it must be the same view that was
        // added.
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // View does not override equals, so this is a reference check against the view that
        // instantiateItem returned.
        return view.equals(object);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem returned for this page.
        container.removeView((View) object);
    }
}
