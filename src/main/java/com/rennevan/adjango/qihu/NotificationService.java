/*
 * Holds pending notifications and posts each one after its time has passed. onStart applies each
 * incoming message to the shared static list, and a daemon timer created in onCreate polls every
 * second. checkPushStatue removes the first due entry and copies its text and id into fields that
 * showNotification then reads, so the two must run in that order. At most one notification is
 * posted per tick.
 */
package com.rennevan.adjango.qihu;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationService extends Service {
	
	/**
	 * Static, so pending messages outlive any single service instance within the process. Both
	 * onStart and the timer thread use it, each while holding its lock.
	 */
	static List<NotificationMessage> mMessageList = new ArrayList<NotificationMessage>();
	
	/**
	 * Written by checkPushStatue and read by showNotification; they hold the text and id of the
	 * last due message.
	 */
	String message = "";
	int id = 0;
	Timer timer;
	
	public NotificationService()
	{
	}
	
	public NotificationService(Context context){
	
	}
	
	@Override
	public IBinder onBind(Intent arg0) {		
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// A daemon timer, so its thread does not by itself keep the process alive; onDestroy
		// cancels it.
		timer = new Timer(true);
		// First run at once, then every 1000 ms.
		timer.schedule(new TimerTask(){
		     public void run()
		     {
		    	 //只有在有消息需要推送的时候，才开启通知
			     if(checkPushStatue() == true){
			    	 showNotification();
			     }
		     }
		}, 0, 1000);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// 处理服务是由intent驱动的
		// 此处为游戏端传过来的消息
		if (intent != null) {
			// 获取传进来的序列化对象
			NotificationMessage noteM = (NotificationMessage) intent
					.getSerializableExtra(Django.SER_KEY);
			// With operate 0 the first entry with this id is removed, or nothing happens if none
			// exists. With 1 the first match gets the new time and text, or the message is
			// appended. Any other value appends it, even when the id is already present.
			synchronized (mMessageList) {
				if(noteM.getOperate() == 0) // 删除
				{
					for(int i=0;i<mMessageList.size();i++)
					{
						if(mMessageList.get(i).getId() == noteM.getId())
						{
							mMessageList.remove(i);
							return;
						}
					}
					return;
				}
				else if(noteM.getOperate() == 1) // 改变 已存在的，更新时间，和推送内容
				{
					for(int i=0;i<mMessageList.size();i++)
					{
						if(mMessageList.get(i).getId() == noteM.getId())
						{
							mMessageList.get(i).setMark(noteM.getMark());
							mMessageList.get(i).setMessage(noteM.getMessage());
							return;
						}
					}
					mMessageList.add(noteM);
					return;
				}
				mMessageList.add(noteM);
			}
		}
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}
	
	//检查是否有需要开启的消息推送通知
	public boolean checkPushStatue(){
		// Picks the first entry in list order whose mark is strictly before now: with marks T+5000
		// and T-10 at time T, the second is taken. It returns right after the removal, so the
		// shifted indexes are never read.
		synchronized (mMessageList) {
			if(mMessageList.size() != 0)
			{
				long currentTime = System.currentTimeMillis();
				int listSize = mMessageList.size(); 
				for (int i = 0; i < listSize; i++) {
					if(mMessageList.get(i).getMark() < currentTime){
						message = mMessageList.get(i).getMessage();
						id = mMessageList.get(i).getId();
						mMessageList.remove(i);
						return true;
					}
				}
				return false;
			}
			else
			{
				return false;
			}	
		}
	}
	
	public void showNotification(){
		Notification notification = new Notification(R.drawable.icon, message,
				System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_SOUND|Notification.DEFAULT_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.tickerText = message;
		//点击状态栏的通知时，默认跳转的activity
		Intent it = new Intent(this, Django.class);

		// A click reopens Django; request code 0 and no flags.
		PendingIntent pintent = PendingIntent.getActivity(this, 0, it, 0);

		notification.setLatestEventInfo(this, getResources().getString(R.string.app_name),
				message,pintent);
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The message id is used as the notification ID, so a later message with the same id
		// replaces the one shown.
		mNotificationManager.notify(id, notification);
	}
	
	/**
	 * Loops with no exit, checking about every millisecond and posting a due notification the same
	 * way as the timer task.
	 */
	public class PushThread implements Runnable {
		@Override
		public void run() {
			while(true) {
				try {
					Thread.sleep(1L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if(checkPushStatue() == true)
				{
					showNotification();
				}
			}
		}
	}
	
}
