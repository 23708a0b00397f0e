/*
 * Handles user accounts, sign-in, verification codes, passwords and addresses by delegating to
 * UserDAO and CodeDAO, and hands verification emails to MsService. Account creation is the one
 * multi-step flow: check that the mail is free, insert the user, create a code, then email it.
 * Every public method catches exceptions and returns null, a default object or a failed result
 * instead of throwing.
 */
package com.elvivan.service;

import com.elvivan.DAO.CodeDAO;
import com.elvivan.DAO.UserDAO;
import com.elvivan.VO.UserDetailVO;
import com.elvivan.VO.UserVO;
import com.elvivan.request.ActivateUserRequest;
import com.elvivan.request.CreateAddressRequest;
import com.elvivan.request.DeleteUserRequest;
import com.elvivan.request.GetUserRequest;
import com.elvivan.request.LoginRequest;
import com.elvivan.request.ResendCodeRequest;
import com.elvivan.request.UpdateAddressRequest;
import com.elvivan.request.UpdatePasswordRequest;
import com.elvivan.request.UpdateUserRequest;
import com.elvivan.request.UserRequest;
import com.elvivan.request.ValidateUserRequest;
import com.elvivan.response.LoginUserResponse;
import com.elvivan.response.ResponseDetails;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserService {
	@Autowired
	UserDAO userdao;

	@Autowired
	CodeDAO codeDao;

	@Autowired
	MsService msService;

	final static Logger logger = LoggerFactory.getLogger(UserService.class);

	/**
	 * Returns the DAO's list unchanged, or null if the DAO throws, so null and an empty list mean
	 * different things to a caller.
	 */
	public List<UserDetailVO> GetUser(GetUserRequest userRequest) {
		List<UserDetailVO> userList = new ArrayList<UserDetailVO>();
		try {
			logger.info("Inicia el llamado a la funión getUser.");
			userList = userdao.getUser(userRequest);
			logger.info("Termina el llamado a la funión getUser.");
		} catch (Exception e) {
			System.out.print("Error al consumir método GetUser del userDAO.: " + e.getMessage());
			logger.error("Error al consumir método GetUser del userDAO. : " + e.getMessage());
			userList = null;
		}
		return userList;
	}

	public ResponseDetails CreateUser(UserRequest userRequest) {
		ResponseDetails response = new ResponseDetails();
		ResponseDetails validateUser = new ResponseDetails();
		ResponseDetails responseCode = new ResponseDetails();
		ValidateUserRequest validateRequest = new ValidateUserRequest();
		UserVO user = new UserVO();

		try {
			logger.info("UserService, inicia función CreateUser.");
			// This default failure result survives only when ValidateUser throws, because every
			// later path overwrites at least the message.
			response.setSuccess(false);
			response.setMessage("Error al crear usuario.");

			// The session id is fixed and the mail is used as the user name, so the lookup checks
			// whether an account with this mail already exists.
			validateRequest.setSessionId("1");
			validateRequest.setUser_name(userRequest.getMail());

			// validar si el usuario ya existe, no puede haber mismo correo
			validateUser = userdao.ValidateUser(validateRequest);

			response.setMessage(validateUser.getMessage());
			// Success false from ValidateUser is read as no existing account, so creation
			// proceeds. When it is true, the method returns success false with the validation
			// message.
			if (!validateUser.getSuccess()) {
				user.setName(userRequest.getName());
				user.setProfile(userRequest.getProfile());
				user.setLastName(userRequest.getLastName());
				user.setSurName(userRequest.getSurName());
				user.setUserName(userRequest.getMail());
				user.setPassword(userRequest.getPassword());
				user.setPosition(userRequest.getPosition());
				// From here on, response is the DAO's result, so the caller sees the creation
				// outcome even if the code or email step fails.
				response = userdao.CreateUser(user);

				if (response.getSuccess()) {
					// This inner try keeps a code or email failure from reaching the outer catch,
					// so response still reports the DAO's success.
					try {
						logger.info("UserService, inicia crear código CreateUser.");
						responseCode = codeDao.CreateCode(userRequest.getMail());
						if (responseCode.getSuccess()) {
							logger.info("UserService, inicia envió de correo en CreateUser.");
							// The id of the code result is passed as the verification code.
							// SendCodeByMail catches its own errors inside MsService, so they
							// never arrive here.
							msService.SendCodeByMail(userRequest.getMail(), userRequest.getName(), responseCode.getId());
						}
					} catch (Exception e) {
						logger.error("Error al enviar código en CreateUser." + e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			// Reached only when validation or user creation throws. The returned response then
			// holds either the default failure or the validation message with success false.
			System.out.print("Error al consumir método CreateUser del CreateUser." + e.getMessage());
			logger.error("Error al consumir método CreateUser del CreateUser." + e.getMessage());
		}
		return response;
	}

	public ResponseDetails UpdateUser(UpdateUserRequest user) {

		ResponseDetails response = new ResponseDetails();
		try {
			logger.info("UserService, inicia función UpdateUser.");
			// On a DAO exception the fresh object is returned with success false; otherwise the
			// DAO's result is returned unchanged.
			response = userdao.UpdateUser(user);
		} catch (Exception e) {
			System.out.print("Error al consumir método UpdateUser del userDAO." + e.getMessage());
			logger.error("Error al consumir método UpdateUser del userDAO." + e.getMessage());
			response.setSuccess(false);
		}

		return response;
	}

	public ResponseDetails DeleteUser(DeleteUserRequest user) {
		ResponseDetails response = new ResponseDetails();
		try {
			// On failure the catch leaves the new ResponseDetails untouched, so it is returned
			// with only its constructor defaults.
			response = userdao.DeleteUser(user);
		} catch (Exception e) {
			System.out.print("Error al consumir método DeleteUser del userDAO." + e.getMessage());
			logger.error("Error al consumir método DeleteUser del userDAO." + e.getMessage());
		}
		return response;
	}

	public LoginUserResponse Login(LoginRequest userRequest) {
		LoginUserResponse Session = new LoginUserResponse();
		try {
			// If the DAO throws, the blank LoginUserResponse created above is returned.
			Session = userdao.Login(userRequest);
		} catch (Exception e) {
			System.out.print("Error al consumir método Login del userDAO." + e.getMessage());
			logger.error("Error al consumir método Login = del userDAO." + e.getMessage());
		}

		return Session;
	}

	public ResponseDetails ActivateUserByCode(ActivateUserRequest userRequest) {
		ResponseDetails responseDetails = new ResponseDetails();
		try {
			// Code checking and activation are left entirely to CodeDAO; this method only maps an
			// exception to success false.
			responseDetails = codeDao.ActivateUserByCode(userRequest);
		} catch (Exception e) {
			logger.error("Error al consumir método ActivateUserByCode " + e.getMessage());
			responseDetails.setSuccess(false);
		}
		return responseDetails;
	}

	/**
	 * This is the resend path: it makes a new code for the mail and, on success, emails it with a
	 * generic greeting in place of the user's name.
	 */
	public ResponseDetails CreateCode(ResendCodeRequest resendCodeRequest) {
		ResponseDetails responseDetails = new ResponseDetails();

		try {
			responseDetails = codeDao.CreateCode(resendCodeRequest.getMail());
			if (responseDetails.getSuccess()) {
				logger.info("UserService, inicia envió de correo en CreateCode.");
				msService.SendCodeByMail(resendCodeRequest.getMail(), "Estimado usuario ", responseDetails.getId());
			}

		} catch (Exception e) {
			logger.error("Error al consumir método CreateCode " + e.getMessage());
			responseDetails.setSuccess(false);
		}
		return responseDetails;
	}

	public ResponseDetails UpdatePassword(UpdatePasswordRequest user) {
		ResponseDetails response = new ResponseDetails();
		
		try {
			logger.info("UserService, inicia función UpdatePassword.");
			// The DAO result is passed through as is, and an exception gives the fresh object with
			// success false.
			response = userdao.UpdatePassword(user);
		}catch(Exception e) {
			System.out.print("Error al consumir método UpdatePassword del userDAO."+e.getMessage());
			logger.error("Error al consumir método UpdatePassword del userDAO."+e.getMessage());
			response.setSuccess(false);
		}
		
		return response;
	}
	
	public ResponseDetails CreateAddress(CreateAddressRequest addressRequest) {
		ResponseDetails response = new ResponseDetails();
		// The response starts as failed, so a DAO exception returns success false. The exception
		// text is not logged here.
		response.setSuccess(false);

		try {
			logger.info("UserService, inicia la función CreateAddress.");
			response = userdao.CreateAddress(addressRequest);
		} catch (Exception e) {
			System.out.print("Error al consumir método CreateAddress de la clase userDAO.");
			logger.error("Error al consumir método CreateAddress de la clase userDAO.");
			response.setSuccess(false);
		}

		return response;
	}

	public ResponseDetails UpdateAddress(UpdateAddressRequest address) {
		ResponseDetails response = new ResponseDetails();
		response.setSuccess(false);

		try {
			logger.info("UserService, inicia la función UpdateAddress");
			// This follows the same pattern as CreateAddress, with the start and end logged around
			// the DAO call.
			response = userdao.UpdateAddress(address);
			logger.info("UserService, termina la función UpdateAddress");
		} catch (Exception e) {
			logger.error("UserService, error en la función UpdateAddress: " + e.getMessage());
			response.setSuccess(false);
		}
		return response;
	}
}
