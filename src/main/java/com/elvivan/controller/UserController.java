/*
 * Exposes user, login, activation, password, address and company operations over HTTP under
 * SRM/User, handing each JSON body to UserService or CompanyService. For most endpoints the result
 * becomes an MsResponse envelope, which ResponseEntityFactory wraps with a status. The usual path
 * is: build an MsResponse tagged with the application name, caller IP and an operation label;
 * answer 400 if the body is missing; run Bean Validation and answer 400 with the violation
 * messages; call the service; then answer 404 with the service's message on failure or 200 on
 * success. Any exception becomes a generic 500. GetUser, DeleteUser and GetCompanyList skip the
 * body and validation checks and pass the possibly-null request straight to the service.
 * UpdateCompany and UpdateAddress return the service's ResponseDetails itself as the body, without
 * an envelope or an explicit status.
 */
package com.elvivan.controller;

import com.elvivan.VO.CompanyVO;
import com.elvivan.VO.UserDetailVO;
import com.elvivan.request.ActivateUserRequest;
import com.elvivan.request.AssignCompanyRequest;
import com.elvivan.request.CreateAddressRequest;
import com.elvivan.request.CreateCompanyRequest;
import com.elvivan.request.DeleteUserRequest;
import com.elvivan.request.GetCompanyListRequest;
import com.elvivan.request.GetUserRequest;
import com.elvivan.request.LoginRequest;
import com.elvivan.request.ResendCodeRequest;
import com.elvivan.request.UpdateAddressRequest;
import com.elvivan.request.UpdateCompanyRequest;
import com.elvivan.request.UpdatePasswordRequest;
import com.elvivan.request.UpdateUserRequest;
import com.elvivan.request.UserRequest;
import com.elvivan.response.LoginUserResponse;
import com.elvivan.response.MsResponse;
import com.elvivan.response.ResponseDetails;
import com.elvivan.response.ResponseEntityFactory;
import com.elvivan.service.CompanyService;
import com.elvivan.service.UserService;
import com.elvivan.utilities.RequestExtractor;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Lets browser pages from any origin call every endpoint below, since the allowed origin is the
 * wildcard.
 */
@CrossOrigin(origins = "*")
@RestController
@RequestMapping("SRM/User")
public class UserController {
    
    /**
     * Handles users, sessions, activation codes, passwords and addresses; company operations go to
     * companyService instead.
     */
    @Autowired
    UserService userService;
    
    @Autowired
    CompanyService companyService;

    /**
     * Spring injects a proxy bound to the current request, so each handler reads the caller of
     * that call even though the controller is a shared singleton; it is only used to get the
     * client IP for the envelope.
     */
    @Autowired 
    private HttpServletRequest httpRequest;

    /**
     * Every handler that returns ResponseEntity passes three things here: the envelope, the
     * status, and the original request object, which may be null.
     */
    @Autowired
    private ResponseEntityFactory responseEntity;

    /**
     * Start logs, validation messages and exception messages from all endpoints go to this one
     * logger.
     */
    static final Logger logger = LoggerFactory.getLogger(UserController.class);

    /**
     * Liveness check: returns the plain string Ok with no envelope and no service call.
     */
    @GetMapping(value = "/Status", produces = "application/json")
    public String Status(){
        return "Ok";
    }

    /**
     * Passed as the first argument of every MsResponse, so all envelopes from this controller
     * carry the same application name.
     */
    private static String application = "MSUSER";

    /**
     * A GET with an optional body, so a call without a body reaches the service with a null
     * request. Only a null list means not found: an empty list still answers 200 with an empty
     * data list.
     */
    @GetMapping(value="/GetUser",  produces = "application/json" )
    public ResponseEntity<Object> GetUser(@RequestBody(required = false) GetUserRequest userRequest){
        logger.info("Método para obtener usuario.");
        // Built before the try so the catch block can still use it to produce the 500 envelope.
        MsResponse msResponse = new MsResponse(application, RequestExtractor.getIpAdress(httpRequest), "GETUSER");
        try{
            logger.info("Inicia la petición a la función GetUser del la clase UserService");
            List<UserDetailVO> userList = userService.GetUser(userRequest);
            if(userList == null){
                return responseEntity.responseEntity(msResponse.response404("404", "No fue posible encontrar el recurso."), HttpStatus.NOT_FOUND, userRequest);
            }
            return responseEntity.responseEntity(msResponse.response200(userList), HttpStatus.OK, userRequest);
        }
        catch(Exception e){
            // The exception text goes only to stdout and the log; the client always gets the same
            // fixed 500 message, whatever failed.
            System.out.print("UserController, error al consumir GetUser: " + e.getMessage());
            logger.error("UserController, error al consumir GetUser: " + e.getMessage());
            return responseEntity.responseEntity(msResponse.response500("500", "Contactar con sistemas para la revisión de un error."), HttpStatus.INTERNAL_SERVER_ERROR, userRequest);
        }
    }

    /**
     * Checks run in a fixed order: missing body, then password confirmation, then Bean Validation,
     * then defaults for profile and position, and only then the service call.
     */
    @PostMapping(value="/CreateUser",  produces = "application/json" )
    public ResponseEntity<Object> CreateUser(@RequestBody(required = false) UserRequest userRequest){
        MsResponse msResponse = new MsResponse(application, RequestExtractor.getIpAdress(httpRequest), "CREATEUSER");

        // Placeholder only; it is replaced by the service result before it is read.
        ResponseDetails response = new ResponseDetails();

        try{
            logger.info("Inicia la petición a la función CreateUser del la clase UserService");

            if(userRequest == null){
                return responseEntity.responseEntity(msResponse.response400("400", "El cuerpo de la petición es requerido."), HttpStatus.BAD_REQUEST, userRequest);
            }

            // Runs before Bean Validation, so a mismatch is reported alone even when other fields
            // are also invalid. Password abc with confirmation abd fails here, and so does abc
            // with a null confirmation, because equals(null) is false. A null password skips this
            // check and is left to validation.
            if(userRequest.getPassword() != null && !userRequest.getPassword().equals(userRequest.getConfirmPassword())){
                return responseEntity.responseEntity(msResponse.response400("400", "No es posible confirmar contraseña."), HttpStatus.BAD_REQUEST, userRequest);
            }

            // A fresh default validator factory is built on every call; the constraints it checks
            // are the annotations declared on the request class.
            ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
            Validator validator = factory.getValidator();
            
            Set<ConstraintViolation<UserRequest>> violations = validator.validate(userRequest);

            if(!violations.isEmpty()){
                // Only each violation's message is kept, not the field path. Because the
                // violations come from a Set, the order of the messages in the 400 body is not
                // fixed.
                List<String> errors = violations.stream().map(violation -> violation.getMessage()).collect(Collectors.toList());
                logger.info(errors.toString());
                return responseEntity.responseEntity(msResponse.response400("400", errors), HttpStatus.BAD_REQUEST, userRequest);
            }

            // These defaults are applied after validation, so any constraint on profile or
            // position judges the raw value sent by the caller. An empty profile becomes AD here.
            if(userRequest.getProfile() == null || userRequest.getProfile().isEmpty())
            {
                userRequest.setProfile("AD");
            }

            // An empty or missing position defaults to admin, following the same rule as profile
            // above.
            if(userRequest.getPosition() == null || userRequest.getPosition().isEmpty())
            {
                userRequest.setPosition("admin");
            }

            response = userService.CreateUser(userRequest);
            logger.info("Termina la petición a la función CreateUser del la clase UserService");

            // A service-reported failure, such as a rule the service rejects, is returned as 404
            // carrying the service's own message. Success answers 200 with no data.
            if(!response.getSuccess()){
                return responseEntity.responseEntity(msResponse.response404("404", response.getMessage()), HttpStatus.NOT_FOUND, userRequest);
            }

            return responseEntity.responseEntity(msResponse.response200(), HttpStatus.OK, userRequest);
        }
        catch(Exception e){
            System.out.print("UserController, error al consumir CreateUser: " + e.getMessage());
            logger.error("UserController, error al consumir CreateUser: " + e.getMessage());
            return responseEntity.responseEntity(msResponse.response500("500", "Contactar con sistemas para la revisión de un error."), HttpStatus.INTERNAL_SERVER_ERROR, userRequest);
        }
    }

    /**
     * Follows the same path as CreateUser but has no password confirmation step and fills in no
     * defaults.
     */
    @PutMapping(value="/UpdateUser", produces = "application/json")
    public ResponseEntity<Object> UpdateUser(@RequestBody(required = false)  UpdateUserRequest userRequest){
        MsResponse msResponse = new MsResponse(application, RequestExtractor.getIpAdress(httpRequest), "UPDATEUSER");

        ResponseDetails response = new ResponseDetails();

        try{
            if(userRequest == null){
                return responseEntity.responseEntity(msResponse.response400("400", "El cuerpo de la petición es requerido."), HttpStatus.BAD_REQUEST, userRequest);
            }

            ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
            Validator validator = factory.getValidator();

            Set<ConstraintViolation<UpdateUserRequest>> violations = validator.validate(userRequest);

            if(!violations.isEmpty()){
                List<String> errors = violations.stream().map(violation -> violation.getMessage()).collect(Collectors.toList());
                logger.info(errors.toString());
                return responseEntity.responseEntity(msResponse.response400("400", errors), HttpStatus.BAD_REQUEST, userRequest);
            }

            logger.info("Inicia la petición a la función UpdateUser del la clase UserService");
            // The service decides what not found means; this handler only maps its success flag to
            // 200 or 404.
            response = userService.UpdateUser(userRequest);
            logger.info("Termina la petición a la función UpdateUser del la clase UserService");

            if(response.getSuccess()){
                return responseEntity.responseEntity(msResponse.response200(), HttpStatus.OK, userRequest);
            }

            return responseEntity.responseEntity(msResponse.response404("404", response.getMessage()), HttpStatus.NOT_FOUND, userRequest);
        }
        catch(Exception e){
            System.out.print("UserController, error al consumir UpdateUser: " + e.getMessage());
            logger.error("UserController, error al consumir UpdateUser: " + e.getMessage());
            return responseEntity.responseEntity(msResponse.response500("500", "Contactar con sistemas para la revisión de un error."), HttpStatus.INTERNAL_SERVER_ERROR, userRequest);
        }
    }

    /**
     * Has no body or validation checks, so a DELETE without a body passes null to the service. If
     * the service returned null, calling getSuccess would throw and the catch would answer 500.
     */
    @DeleteMapping(value="/DeleteUser", produces = "application/json")
    public ResponseEntity<Object> DeleteUser(@RequestBody(required = false)  DeleteUserRequest userRequest){
        MsResponse msResponse = new MsResponse(application, RequestExtractor.getIpAdress(httpRequest), "DELETEUSER");

        ResponseDetails response = new ResponseDetails();

        try{
            logger.info("Inicia la petición a la función DeleteUser del la clase UserService");
            response = userService.DeleteUser(userRequest);
            logger.info("Termina la petición a la función DeleteUser del la clase UserService");

            if(!response.getSuccess()){
                return responseEntity.responseEntity(msResponse.response404("404", response.getMessage()), HttpStatus.NOT_FOUND, userRequest);
            }

            return responseEntity.responseEntity(msResponse.response200(), HttpStatus.OK, userRequest);
        }
        catch(Exception e){
            System.out.print("UserController, error al consumir DeleteUser: " + e.getMessage());
            logger.error("UserController, error al consumir DeleteUser: " + e.getMessage());
            return responseEntity.responseEntity(msResponse.response500("500", "Contactar con sistemas para la revisión de un error."), HttpStatus.INTERNAL_SERVER_ERROR, userRequest);
        }
    }

    /**
     * Validates the credentials body, then maps the service's LoginUserResponse by its numeric
     * code rather than by a success flag.
     */
    @PostMapping(value="/LoginUser", produces = "application/json")
    public ResponseEntity<Object> LoginUser(@RequestBody(required = false) LoginRequest loginRequest){
        MsResponse msResponse = new MsResponse(application, RequestExtractor.getIpAdress(httpRequest), "LOGINUSER");
        try{
            if(loginRequest == null){
                return responseEntity.responseEntity(msResponse.response400("400", "El cuerpo de la petición es requerido."), HttpStatus.BAD_REQUEST, loginRequest);
            }

            ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
            Validator validator = factory.getValidator();

            Set<ConstraintViolation<LoginRequest>> violations = validator.validate(loginRequest);

            if(!violations.isEmpty()){
                List<String> errors = violations.stream().map(violation -> violation.getMessage()).collect(Collectors.toList());
                logger.info(errors.toString());
                return responseEntity.responseEntity(msResponse.response400("400", errors), HttpStatus.BAD_REQUEST, loginRequest);
            }
            
            logger.info("Inicia la petición a la función LoginUser del la clase UserService");
            LoginUserResponse session = userService.Login(loginRequest);
            logger.info("Termina la petición a la función LoginUser del la clase UserService");

            // Code 0 is the only failure value and answers 404 with the service message. Any other
            // code, for example 1, answers 200 with the session object as the envelope data.
            if(session.getCode() == 0){
                return responseEntity.responseEntity(msResponse.response404("404", session.getMessage()), HttpStatus.NOT_FOUND, loginRequest);
            }

            return responseEntity.responseEntity(msResponse.response200(session.getSession()), HttpStatus.OK, loginRequest);
        }
        catch(Exception e){
            System.out.print("UserController, error al consumir LoginUser: " + e.getMessage());
            logger.error("UserController, error al consumir LoginUser: " + e.getMessage());
            return responseEntity.responseEntity(msResponse.response500("500", "Contactar con sistemas para la revisión de un error."), HttpStatus.INTERNAL_SERVER_ERROR, loginRequest);
        }
    }

    /**
     * The URL is /ActivateUser, but the handler is named ActivateUserByCode and the operation
     * label is ACTIVATEUSERREQUEST. It validates the body and then lets the service accept or
     * reject the activation.
     */
    @PostMapping(value="/ActivateUser", produces = "application/json")
    public ResponseEntity<Object> ActivateUserByCode(@RequestBody(required = false) ActivateUserRequest activateRequest){
        MsResponse msResponse = new MsResponse(application, RequestExtractor.getIpAdress(httpRequest), "ACTIVATEUSERREQUEST");

        ResponseDetails response = new ResponseDetails();

        try{
            logger.info("Inicia la petición a la función ActivateUserByCode del la clase UserService");

            if(activateRequest == null){
                return responseEntity.responseEntity(msResponse.response400("400", "El cuerpo de la petición es requerido."), HttpStatus.BAD_REQUEST, activateRequest);
            }

            ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
            Validator validator = factory.getValidator();

            Set<ConstraintViolation<ActivateUserRequest>> violations = validator.validate(activateRequest);

            if(!violations.isEmpty()){
                List<String> errors = violations.stream().map(violation -> violation.getMessage()).collect(Collectors.toList());
                logger.info(errors.toString());
                return responseEntity.responseEntity(msResponse.response400("400", errors), HttpStatus.BAD_REQUEST, activateRequest);
            }

            logger.info("Inicia la petición a la función ActivateUserByCode del la clase UserService");
            // The service's success flag is the only signal: a rejected code comes back as 404
            // with the service's message.
            response = userService.ActivateUserByCode(activateRequest);

            if(response.getSuccess()){
                return responseEntity.responseEntity(msResponse.response200(), HttpStatus.OK, activateRequest);
            }

            return responseEntity.responseEntity(msResponse.response404("404", response.getMessage()), HttpStatus.NOT_FOUND, activateRequest);
        }
        catch(Exception e){
            logger.error("UserController, error al consumir ActivateUserByCode " + e.getMessage());
            return responseEntity.responseEntity(msResponse.response500("500", "Contactar con sistemas para la revisión de un error."), HttpStatus.INTERNAL_SERVER_ERROR, activateRequest);
        }
    }


    /**
     * Unlike the other handlers, this one is built with an empty operation label. Resending goes
     * through UserService.CreateCode, not through a method named for resending.
     */
    @PostMapping(value="/ResendCode", produces = "application/json")
    public ResponseEntity<Object> ResendCode(@RequestBody(required = false) ResendCodeRequest resendCodeRequest){
        MsResponse msResponse = new MsResponse(application, RequestExtractor.getIpAdress(httpRequest), "");

        ResponseDetails response = new ResponseDetails();

        try{
            logger.info("Inicia la petición a la función ResendCode del la clase UserService");
            if(resendCodeRequest == null){
                return responseEntity.responseEntity(msResponse.response400("400", "El cuerpo de la petición es requerido."), HttpStatus.BAD_REQUEST, resendCodeRequest);
            }

            ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
            Validator validator = factory.getValidator();

            Set<ConstraintViolation<ResendCodeRequest>> violations = validator.validate(resendCodeRequest);

            if(!violations.isEmpty()){
                List<String> errors = violations.stream().map(violation -> violation.getMessage()).collect(Collectors.toList());
                logger.info(errors.toString());
                return responseEntity.responseEntity(msResponse.response400("400", errors), HttpStatus.BAD_REQUEST, resendCodeRequest);
            }
            
            logger.info("Inicia la petición a la función ResendCode del la clase UserService");
            response = userService.CreateCode(resendCodeRequest);

            if(response.getSuccess()){
                return responseEntity.responseEntity(msResponse.response200(), HttpStatus.OK, resendCodeRequest);
            }

            return responseEntity.responseEntity(msResponse.response404("404", response.getMessage()), HttpStatus.NOT_FOUND, resendCodeRequest);
        }
        catch(Exception e){
            logger.error("UserController, error al consumir ResendCode " + e.getMessage());
            return responseEntity.responseEntity(msResponse.response500("500", "Contactar con sistemas para la revisión de un error."), HttpStatus.INTERNAL_SERVER_ERROR, resendCodeRequest);
        }
    }


    /**
     * Mapped as POST even though it updates. It applies the same confirmation rule as CreateUser
     * before Bean Validation, so a mismatched pair is rejected without running the validator.
     */
    @PostMapping(value="/UpdatePassword", produces = "application/json")
    public ResponseEntity<Object> UpdatePassword(@RequestBody(required = false) UpdatePasswordRequest passwordRequest){
        MsResponse msResponse = new MsResponse(application, RequestExtractor.getIpAdress(httpRequest), "UPDATEPASSWORD");

        ResponseDetails response = new ResponseDetails();

        try{

            if(passwordRequest == null){
                return responseEntity.responseEntity(msResponse.response400("400", "El cuerpo de la petición es requerido."), HttpStatus.BAD_REQUEST, passwordRequest);
            }

            // The check applies only when a password is sent. A null password with any
            // confirmation value passes through to validation.
            if(passwordRequest.getPassword() != null && !passwordRequest.getPassword().equals(passwordRequest.getConfirmPassword()))
            {
                return responseEntity.responseEntity(msResponse.response400("400", "No es posible confirmar contraseña."), HttpStatus.BAD_REQUEST, passwordRequest);
            }

            ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
            Validator validator = factory.getValidator();

            Set<ConstraintViolation<UpdatePasswordRequest>> violations = validator.validate(passwordRequest);

            if(!violations.isEmpty()){
                List<String> errors = violations.stream().map(violation -> violation.getMessage()).collect(Collectors.toList());
                logger.info(errors.toString());
                return responseEntity.responseEntity(msResponse.response400("400", errors), HttpStatus.BAD_REQUEST, passwordRequest);
            }

            logger.info("Inicia la petición a la función UpdatePassword del la clase UserService");
            response = userService.UpdatePassword(passwordRequest);
            logger.info("Termina la petición a la función UpdatePassword del la clase UserService");

            if(response.getSuccess()){
                return responseEntity.responseEntity(msResponse.response200(), HttpStatus.OK, passwordRequest);
            }

            return responseEntity.responseEntity(msResponse.response404("404", response.getMessage()), HttpStatus.NOT_FOUND, passwordRequest);
        }
        catch(Exception e){
            System.out.print("UserController, error en la función UpdatePassword: " + e.getMessage());
            logger.error("UserController, error al consumir UpdatePassword: " + e.getMessage());
            return responseEntity.responseEntity(msResponse.response500("500", "Contactar con sistemas para la revisión de un error."), HttpStatus.INTERNAL_SERVER_ERROR, passwordRequest);
        }
    }

    /**
     * Follows the standard path, but on success the 200 envelope carries the id returned by
     * CompanyService, so the client learns the key of the new company.
     */
    @PostMapping(value="/CreateCompany", produces = "application/json")
    public ResponseEntity<Object> CreateCompany(@RequestBody(required = false) CreateCompanyRequest companyRequest){
        MsResponse msResponse = new MsResponse(application, RequestExtractor.getIpAdress(httpRequest), "CREATECOMPANY");

        ResponseDetails response = new ResponseDetails();

        try{
            if(companyRequest == null){
                return responseEntity.responseEntity(msResponse.response400("400", "El cuerpo de la petición es requerido."), HttpStatus.BAD_REQUEST, companyRequest);
            }

            ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
            Validator validator = factory.getValidator();

            Set<ConstraintViolation<CreateCompanyRequest>> violations = validator.validate(companyRequest);

            if(!violations.isEmpty()){
                List<String> errors = violations.stream().map(violation -> violation.getMessage()).collect(Collectors.toList());
                // Unlike the other handlers, this one logs validation failures at error level.
                logger.error(errors.toString());
                return responseEntity.responseEntity(msResponse.response400("400", errors), HttpStatus.BAD_REQUEST, companyRequest);
            }

            logger.info("Inicia la petición a la función CreateCompany de la clase CompanyService.");
            response = companyService.CreateCompany(companyRequest);
            logger.info("Termina la petición a la función CreateCompany de la clase CompanyService.");

            if(response.getSuccess()){
                return responseEntity.responseEntity(msResponse.response200(response.getId()), HttpStatus.OK, companyRequest);
            }

            return responseEntity.responseEntity(msResponse.response404("404", response.getMessage()), HttpStatus.NOT_FOUND, companyRequest);
        }
        catch(Exception e){
            logger.error("UserController, error en la función CreateCompany: " + e.getMessage());
            // The 500 message text here differs slightly from the one the other handlers use.
            return responseEntity.responseEntity(msResponse.response500("500", "Contactar con sistemas para la revisión del error"), HttpStatus.INTERNAL_SERVER_ERROR, companyRequest);
        }
    }

    /**
     * Address creation is handled by UserService, not CompanyService, and follows the standard
     * path.
     */
    @PostMapping(value="/CreateAddress", produces = "application/json")
    public ResponseEntity<Object> CreateAddress(@RequestBody(required = false) CreateAddressRequest addressRequest){
        MsResponse msResponse = new MsResponse(application, RequestExtractor.getIpAdress(httpRequest), "CREATEADDRESS");

        ResponseDetails response = new ResponseDetails();

        try{
            logger.info("Inicia la petición a la función CreateAddress del la clase UserService");

            if(addressRequest == null){
                return responseEntity.responseEntity(msResponse.response400("400", "El cuerpo de la petición es requerido."), HttpStatus.BAD_REQUEST, addressRequest);
            }

            ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
            Validator validator = factory.getValidator();
            
            Set<ConstraintViolation<CreateAddressRequest>> violations = validator.validate(addressRequest);

            if(!violations.isEmpty()){
                List<String> errors = violations.stream().map(violation -> violation.getMessage()).collect(Collectors.toList());
                logger.info(errors.toString());
                return responseEntity.responseEntity(msResponse.response400("400", errors), HttpStatus.BAD_REQUEST, addressRequest);
            }

            response = userService.CreateAddress(addressRequest);
            logger.info("Termina la petición a la función CreateAddress del la clase UserService");

            if(!response.getSuccess()){
                return responseEntity.responseEntity(msResponse.response404("404", response.getMessage()), HttpStatus.NOT_FOUND, addressRequest);
            }

            return responseEntity.responseEntity(msResponse.response200(), HttpStatus.OK, addressRequest);
        }
        catch(Exception e){
            System.out.print("UserController, error en CreateAddress: " + e.getMessage());
            logger.error("UserController, error en CreateAddress: " + e.getMessage());
            return responseEntity.responseEntity(msResponse.response500("500", "Contactar con sistemas para la revisión de un error."), HttpStatus.INTERNAL_SERVER_ERROR, addressRequest);
        }
    }


    /**
     * Follows the same pattern as GetUser. The body is optional, so the service may receive null,
     * and only a null list maps to 404; an empty list answers 200.
     */
    @GetMapping(value="/GetCompanyList",  produces = "application/json" )
    public ResponseEntity<Object> GetCompanyList(@RequestBody(required = false) GetCompanyListRequest companyListRequest){
        logger.info("Método para obtener usuario.");
        MsResponse msResponse = new MsResponse(application, RequestExtractor.getIpAdress(httpRequest), "GETCOMPANYLIST");
        try{
            logger.info("Inicia la petición a la función GetCompanyList del la clase CompanyService");
            List<CompanyVO> companyList = companyService.GetCompanyList(companyListRequest);
            if(companyList == null){
                return responseEntity.responseEntity(msResponse.response404("404", "No fue posible encontrar el recurso."), HttpStatus.NOT_FOUND, companyListRequest);
            }
            return responseEntity.responseEntity(msResponse.response200(companyList), HttpStatus.OK, companyListRequest);
        }
        catch(Exception e){
            System.out.print("UserController, error al consumir GetCompanyList: " + e.getMessage());
            logger.error("UserController, error al consumir GetCompanyList: " + e.getMessage());
            return responseEntity.responseEntity(msResponse.response500("500", "Contactar con sistemas para la revisión de un error."), HttpStatus.INTERNAL_SERVER_ERROR, companyListRequest);
        }
    }

    /**
     * Links a company through CompanyService using the standard path of body check, validation,
     * service call, then 404 or 200.
     */
    @PostMapping(value="/AssignCompany", produces = "application/json")
    public ResponseEntity<Object> AssignCompany(@RequestBody(required = false) AssignCompanyRequest companyRequest){
        MsResponse msResponse = new MsResponse(application, RequestExtractor.getIpAdress(httpRequest), "ASSIGNCOMPANY");

        ResponseDetails response = new ResponseDetails();

        try{
            logger.info("Inicia la petición a la función AssignCompany del la clase CompanyService");

            if(companyRequest == null){
                return responseEntity.responseEntity(msResponse.response400("400", "El cuerpo de la petición es requerido."), HttpStatus.BAD_REQUEST, companyRequest);
            }

            ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
            Validator validator = factory.getValidator();
            
            Set<ConstraintViolation<AssignCompanyRequest>> violations = validator.validate(companyRequest);

            if(!violations.isEmpty()){
                List<String> errors = violations.stream().map(violation -> violation.getMessage()).collect(Collectors.toList());
                logger.info(errors.toString());
                return responseEntity.responseEntity(msResponse.response400("400", errors), HttpStatus.BAD_REQUEST, companyRequest);
            }

            response = companyService.AssignCompany(companyRequest);
            logger.info("Termina la petición a la función CreateAddress del la clase CompanyService");

            if(!response.getSuccess()){
                return responseEntity.responseEntity(msResponse.response404("404", response.getMessage()), HttpStatus.NOT_FOUND, companyRequest);
            }

            return responseEntity.responseEntity(msResponse.response200(), HttpStatus.OK, companyRequest);
        }
        catch(Exception e){
            logger.error("UserController, error en AssignCompany: " + e.getMessage());
            return responseEntity.responseEntity(msResponse.response500("500", "Contactar con sistemas para la revisión de un error."), HttpStatus.INTERNAL_SERVER_ERROR, companyRequest);
        }
    }

    /**
     * Here the body is required by default, so Spring rejects a request without one before this
     * method runs. There is no Bean Validation, and the return value is the ResponseDetails
     * itself, not a ResponseEntity, so Spring sends it with its default status even when success
     * is false.
     */
    @PostMapping(value="/UpdateCompany", produces = "application/json")
    public ResponseDetails UpdateCompany(@RequestBody UpdateCompanyRequest company)
    {
        // If the service throws, the assignment below never completes, so this pre-built instance
        // is the one the catch block marks as failed and returns.
        ResponseDetails response = new ResponseDetails();
        try
        {
            response = companyService.UpdateCompany(company);
        }
        catch(Exception e)
        {
            response.setSuccess(false);
            // Uses the shared 500 text defined on MsResponse, so the failure body matches the
            // wording of the other handlers' generic error.
            response.setMessage(MsResponse.message500);
            System.out.print(e.getMessage());
        }
        return response;
    }

    /**
     * Mirrors UpdateCompany but calls UserService: the body is required, nothing is validated, the
     * ResponseDetails from the service is returned as-is, and an exception turns the pre-built
     * instance into a failure carrying the shared 500 message.
     */
    @PostMapping(value="/UpdateAddress", produces = "application/json")
    public ResponseDetails UpdateAddress(@RequestBody UpdateAddressRequest address)
    {
        ResponseDetails response = new ResponseDetails();
        try
        {
            response = userService.UpdateAddress(address);
        }
        catch(Exception e)
        {
            response.setSuccess(false);
            response.setMessage(MsResponse.message500);
            System.out.print(e.getMessage());
        }
        return response;
    }
}
