/*
 * Handles pushes that arrive through the MessageService base class. A booking payload opens the
 * rate-driver screen directly, and custom JSON data is received and dropped. A plain title and
 * message is turned into a status-bar notification by buildNotification and posted by onMessage.
 */
package com.evvovo.passenger.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.dalvovex.limopsdk.gcm.MessageService;
import com.dalvovex.limopsdk.model.BookingData;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.HomeActivity;
import com.evvovo.passenger.RateDriverActivity;

import org.json.JSONObject;

public class PrimaGCMIntentService extends MessageService {


	
    
    /**
     * Create a notification to inform the user that server has sent a message.
     */
	private Notification buildNotification(String title, String message) {
	        
    		final int icon = R.drawable.ic_launcher;


            // Tapping the notification opens the home screen, built as a one-entry task stack.
            Intent backIntent =new Intent(this, HomeActivity.class);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // Add the Intent that starts the Activity to the top of the stack.
            stackBuilder.addNextIntent(backIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification from this service
            // share one PendingIntent.
            PendingIntent notificationIntent = stackBuilder.getPendingIntent(0,
                    PendingIntent.FLAG_UPDATE_CURRENT);


    		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
    		// The title argument only feeds the ticker. The visible title always comes from the
    		// title_prima string resource, and the message is the body text. The light blinks 300
    		// ms on and 1000 ms off.
    		builder.setSmallIcon(icon).
					setContentTitle(getString(R.string.title_prima)).
					setContentText(message).
					setTicker(title).
    				setLights(16739654, 300, 1000).
                    setContentIntent(notificationIntent).
    				setAutoCancel(true);


    		Notification notification = builder.build();
    		// These flags are ORed onto the built notification, so the default sound, vibration
    		// and lights are added on top of the builder's settings.
    		notification.defaults |= Notification.DEFAULT_SOUND;
    		notification.defaults |= Notification.DEFAULT_VIBRATE;
    		notification.defaults |= Notification.DEFAULT_LIGHTS;

    		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
    			PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(this, HomeActivity.class), 0);
    		}
    		
    		return notification;        
	}
	

    @Override
    public void onBooking(BookingData data) {
    	// A booking push goes straight to the rating screen, with no notification.
    	RateDriverActivity.start(this, data);
    }
    
	@Override
	protected void onCustomData(JSONObject data) {
		
	}

	@Override
	public void onMessage(String title, String message) {
		Notification notification = buildNotification(title, message);
		NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// With the fixed id 23, a new message replaces the previous notification instead of adding
		// another.
		nm.notify(23, notification);
	}

}
