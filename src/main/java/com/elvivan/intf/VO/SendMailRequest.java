/*
 * Carries one mail to send: subject, body, recipient and sender.
 */
package com.elvivan.intf.VO;

import lombok.Data;

@Data
public class SendMailRequest {
	private String subject;
	private String body;
	private String to;
	private String from;
}
