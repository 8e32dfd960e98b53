/*
 * Carries one scheduled notification from Django to NotificationService as a serialized intent
 * extra. mark is the absolute time in milliseconds after which it is shown, id keys updates and
 * removals and is reused as the notification ID, and operate selects the service's action.
 */
package com.rennevan.adjango.qihu;

import java.io.Serializable;

public class NotificationMessage implements Serializable{
	private static final long serialVersionUID = -7060210544600464481L;
	private String message;
	private long mark;
	private int id;
	private int operate; // 1 改变，0 删除

	public  String getMessage() {
		return message;
	}

	public  void setMessage(String message) {
		this.message = message;
	}

	public long getMark() {
		return mark;
	}

	public void setMark(long mark) {
		this.mark = mark;
	}
	
	public int getId(){
		return id;
	}
	
	public void setId(int val){
		id = val;
	}
	
	public int getOperate(){
		return operate;
	}
	
	public void setOperate(int val){
		operate = val;
	}
	public NotificationMessage(String message, long mark, int id, int operate){
		this.message = message;
		this.mark = mark;
		this.id = id;
		this.operate = operate;
	}
	public NotificationMessage() {
	}
}
