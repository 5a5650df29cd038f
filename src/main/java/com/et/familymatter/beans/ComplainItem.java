package com.et.familymatter.beans;

/**
 * A review of a worker (commentlist row).
 */
public class ComplainItem {
	String username;
	String commenttime;
	String ordercomment_content;
	String userpic;

	public String getUsername() {
		return username;
	}

	public String getCommenttime() {
		return commenttime;
	}

	public String getOrdercomment_content() {
		return ordercomment_content;
	}

	public String getUserpic() {
		return userpic;
	}
}
