/*
 * Carries a list of user detail records together with the message fields it inherits from
 * MessageVO.
 */
package com.elvivan.response;

import com.elvivan.VO.MessageVO;
import com.elvivan.VO.UserDetailVO;

import java.util.List;

public class GetUserResponse extends MessageVO {
	List<UserDetailVO> UserVO;

	public List<UserDetailVO> getUserVO() {
		return UserVO;
	}

	public void setUserVO(List<UserDetailVO> userVO) {
		this.UserVO = userVO;
	}

}
