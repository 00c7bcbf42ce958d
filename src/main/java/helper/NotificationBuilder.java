package helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lorririx.manjeneponto.R;

/**
 * Posts one system notification that opens intent when tapped. The id is the notification's type
 * position, so a newer message of the same type replaces the older one.
 */
public class NotificationBuilder {
    public static final String CHANNEL_ID = "notif_sekolah";

    public void show(Context ctx, Intent intent, String title, String desc, Bitmap bigPicture, int id) {
        // Android O and later post only through a channel; creating it again changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    ctx.getString(R.string.notif_channel_name), NotificationManager.IMPORTANCE_HIGH);
            ctx.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, id, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notif_small)
                .setContentTitle(title)
                .setContentText(desc)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);
        if (bigPicture != null) {
            builder.setLargeIcon(bigPicture)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigPicture).setSummaryText(desc));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(desc));
        }
        NotificationManagerCompat.from(ctx).notify(id, builder.build());
    }
}
