/*
 * Wraps database stored procedures for users, login, password changes and addresses behind Spring
 * JDBC calls. Every method first builds a new JdbcTemplate from the injected DataSource into a
 * shared field. It then configures a SimpleJdbcCall with a procedure name and runs it with a
 * MapSqlParameterSource whose keys must match the procedure's parameter names. The two read
 * methods map cursor rows into value objects and rethrow failures. The write, login and validation
 * methods instead read OUT parameters such as pmessage, pmessageCode or a generated id into a
 * response object, and log and absorb exceptions. No method relies on another having been called
 * first.
 */
package com.elvivan.DAO;

import com.elvivan.VO.AddressVO;
import com.elvivan.VO.CompanyVO;
import com.elvivan.VO.SessionVO;
import com.elvivan.VO.StoreVO;
import com.elvivan.VO.UserDetailVO;
import com.elvivan.VO.UserVO;
import com.elvivan.request.CreateAddressRequest;
import com.elvivan.request.DeleteUserRequest;
import com.elvivan.request.GetUserRequest;
import com.elvivan.request.LoginRequest;
import com.elvivan.request.UpdateAddressRequest;
import com.elvivan.request.UpdatePasswordRequest;
import com.elvivan.request.UpdateUserRequest;
import com.elvivan.request.ValidateUserRequest;
import com.elvivan.response.LoginUserResponse;
import com.elvivan.response.ResponseDetails;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.SqlOutParameter;
import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcCall;
import org.springframework.stereotype.Repository;

/**
 * Registered as a Spring repository bean; under the default singleton scope every caller shares
 * one instance, and with it the jdbcTemplate field below.
 */
@Repository
public class UserDAO {

	/**
	 * Injected by Spring and used only to build a JdbcTemplate at the top of each method, so it
	 * must be set before any method runs.
	 */
	@Autowired
	DataSource dataSource;  
	/**
	 * Instance state that every public method overwrites with a new template before use, so its
	 * value is only meaningful inside the method that just assigned it.
	 */
	private JdbcTemplate jdbcTemplate;  
	/**
	 * Names of the stored procedures passed to withProcedureName; each string must equal the
	 * procedure's name in the database, and the same constant is reused in that method's error log
	 * text.
	 */
	private final String SPGETUSERLIST = "SPGETUSERLIST";
	private final String SPGETUSERBYMAIL = "SPGETUSERBYMAIL";
	private final String SPCREATEUSER = "SPCREATEUSER";
	private final String SPUPDATEUSER = "SPUPDATEUSER";
	private final String SPDELETEUSER = "SPDELETEUSER";
	private final String SPLOGINUSER = "SPLOGINUSER";
	private final String SPVALIDATEUSER = "SPVALIDATEUSERNAME";
	private final String SPUPDATEPASSWORD = "SPUPDATEPASSWORD";
	private final String SPCREATEADDRESS = "SPCREATEADDRESS";
	private final String SPUPDATEADDRESS = "SPUPDATEADDRESS";
	/**
	 * Key under which SimpleJdbcCall stores the mapped cursor rows in the output map; the same
	 * string must be given to returningResultSet and to out.get, or the rows are not found.
	 */
	private String cursor = "userList";
	/**
	 * Result-set name used only by UpdateUser, which reads no rows from its procedure.
	 */
	private String cursorUpdate = "";
	static final Logger logger =  LoggerFactory.getLogger(UserDAO.class);
	
	/**
	 * Calls the list procedure with no inputs and returns one UserVO per cursor row, or an empty
	 * list when the output map has no entry for the cursor key; any failure is logged and rethrown
	 * to the caller.
	 */
	public List<UserVO> getUserList() {
		
	jdbcTemplate = new JdbcTemplate(dataSource);  
	List<UserVO> users = new ArrayList<>();
	RowMapper<UserVO> mapaConfiguraciones = null;
	 try {
		 // Runs once per row and reads columns by label, so a column renamed in the procedure's
		 // select makes getInt or getString throw and the whole call fails.
		 mapaConfiguraciones = (rs, rowNum) -> 
		    	{
			    UserVO user = new UserVO();
			    user.setId(rs.getInt("id"));
			    user.setName(rs.getString("name"));
			    user.setProfile(rs.getString("profile"));
			    user.setLastName(rs.getString("lastName"));
			    user.setSurName(rs.getString("surName"));
			    user.setUserName(rs.getString("userName"));
			    user.setPosition(rs.getString("position"));
			    user.setStatus(rs.getString("status"));
			    user.setUpdateDate(rs.getDate("updateDate"));
			    user.setCreateDate(rs.getDate("createDate"));
			    return user;
				    		}
		    	;
		 
		 // Empty input because the procedure takes no parameters.
		 SqlParameterSource in = new MapSqlParameterSource();
		 
		 // Column metadata access is left on here, so Spring reads the procedure's parameter list
		 // from the database rather than from declared parameters.
		 SimpleJdbcCall stored = new SimpleJdbcCall(jdbcTemplate)
		 	.withProcedureName(SPGETUSERLIST)
		 	.returningResultSet(cursor, mapaConfiguraciones);
				         
		 Map<String, Object> out = stored.execute(in);
		 // A missing cursor entry leaves users as the empty list created above, so callers get an
		 // empty list rather than null.
		 if (out.get(cursor) != null) {
		 users = (List<UserVO>) out.get(cursor);
		 }	      
	} catch (Exception e) {
	    System.out.print("Error al consumir el SP: " + SPGETUSERLIST+e.getMessage());    
	    logger.error("Error al consumir el SP: " + SPGETUSERLIST+e.getMessage());
	    // Unlike the write methods, this rethrows after logging, so the caller sees the database
	    // error.
	    throw e;
	}
	 return users;
	}
	
	/**
	 * Looks up users by mail through one procedure and returns a UserDetailVO per returned row,
	 * each holding nested address, store, creating-user and company objects built from the same
	 * row; failures are logged and rethrown.
	 */
	public List<UserDetailVO> getUser(GetUserRequest userrequest) {
		
		jdbcTemplate = new JdbcTemplate(dataSource);  
		List<UserDetailVO> users = new ArrayList<>();
		RowMapper<UserDetailVO> mapaConfiguraciones = null;
		 try {
			 // Each row gets fresh nested objects, so two rows never share an AddressVO or
			 // CompanyVO instance even if they hold the same values.
			 mapaConfiguraciones = (rs, rowNum) -> 
			    	{
				    UserDetailVO user = new UserDetailVO();
				    AddressVO address = new AddressVO();
				    StoreVO store = new StoreVO();
				    CompanyVO company = new CompanyVO();
				    UserVO createUser = new UserVO();
				    
				    user.setId(rs.getInt("id"));
				    user.setName(rs.getString("name"));
				    user.setProfile(rs.getString("profile"));
				    user.setLast_name(rs.getString("lastName"));
				    user.setSur_name(rs.getString("surName"));
				    user.setUser_name(rs.getString("userName"));
				    user.setPosition(rs.getString("position"));
				    user.setStatus(rs.getString("status"));
				    user.setUpdateDate(rs.getDate("updateDate"));
				    user.setCreateDate(rs.getDate("createDate"));
				    
				    // Address, store, creator and company values come from prefixed columns of the
				    // same flat row; for example addressCity fills AddressVO.city and companyMail
				    // fills CompanyVO.mail.
				    address.setId(rs.getInt("addressId"));
				    address.setCalle(rs.getString("addressCalle"));
				    address.setPostalCode(rs.getString("addressPostalCode"));
				    address.setLatitude(rs.getString("addressLatitude"));
				    address.setLongitude(rs.getString("addressLongitude"));
				    address.setPhoneNumber(rs.getString("addressPhoneNumber"));
				    address.setRegion(rs.getString("addressRegion"));
				    address.setCity(rs.getString("addressCity"));
				    address.setDescription(rs.getString("addressDescription"));
				    address.setCreateDate(rs.getDate("addressCreateDate"));
				    user.setAddress(address);
				    
				    store.setId(rs.getInt("storeId"));
				    store.setName(rs.getString("storeName"));
				    user.setStore(store);
				    
				    // The creator's status and profile are read from the userStatus and
				    // userProfile columns, while the top-level user's come from status and
				    // profile.
				    createUser.setId(rs.getInt("createId"));
				    createUser.setName(rs.getString("createName"));
				    createUser.setStatus(rs.getString("userStatus"));
				    createUser.setProfile(rs.getString("userProfile"));
				  	user.setUser(createUser);
				  	
				  	company.setId(rs.getInt("companyId"));
				  	company.setStatus(rs.getString("companyStatus"));
				  	company.setName(rs.getString("companyName"));
				  	company.setPhoneNumber(rs.getString("companyPhoneNumber"));
				  	company.setMail(rs.getString("companyMail"));
				  	company.setBusinessName(rs.getString("companyBusinessName"));
				  	user.setCompany(company);
				    return user;
					    		}
			    	;
			 
			 // The key pmail must match the procedure parameter name, because metadata lookup
			 // pairs inputs by name.
			 SqlParameterSource in = new MapSqlParameterSource()
					 .addValue("pmail", userrequest.getMail()
					 );
			 
			 SimpleJdbcCall stored = new SimpleJdbcCall(jdbcTemplate)
			 	.withProcedureName(SPGETUSERBYMAIL)
			 	.returningResultSet(cursor, mapaConfiguraciones);
					         
			 Map<String, Object> out = stored.execute(in);
			 // With no rows returned, the empty list from the start of the method is what the
			 // caller receives.
			 if (out.get(cursor) != null) {
			 users = (List<UserDetailVO>) out.get(cursor);
			 }	      
		} catch (Exception e) {
		    System.out.print("Error al consumir el SP: " + SPGETUSERBYMAIL+e.getMessage());    
		    logger.error("Error al consumir el SP: " + SPGETUSERBYMAIL+e.getMessage());
		    throw e;
		}
		 return users;
		}
		 
	/**
	 * Inserts a user through the create procedure. A positive puserId means success and becomes
	 * the response id; otherwise the response keeps the procedure's message and message code.
	 * Exceptions are logged and turn into success false.
	 */
	public ResponseDetails CreateUser(UserVO user) {
		
		ResponseDetails response = new ResponseDetails();
		jdbcTemplate = new JdbcTemplate(dataSource); 
		RowMapper<String> mapaConfiguraciones = null;
		
		try {
			 // Passwords and other fields are passed as given; no value here is checked for null
			 // before the call.
			 SqlParameterSource parametrosMysql = new MapSqlParameterSource()
					 .addValue("pname", user.getName())
					 .addValue("pprofile", user.getProfile())
					 .addValue("plastName", user.getLastName())
					 .addValue("psurName", user.getSurName())
					 .addValue("puserName", user.getUserName())
					 .addValue("ppassword", user.getPassword())
					 .addValue("pposition", user.getPosition())
					 .addValue("pcreateId", user.getCreateId());
			 
			 SimpleJdbcCall stored = new SimpleJdbcCall(jdbcTemplate)
					         .withProcedureName(SPCREATEUSER)
					         .returningResultSet(cursor, mapaConfiguraciones);      
			 
			 // With metadata lookup turned off, Spring builds the call only from the parameters
			 // declared below, so their names, types and order must match the procedure signature
			 // exactly.
			 stored.withoutProcedureColumnMetaDataAccess();
			 // Declared order sets the placeholder order: the puserId OUT parameter comes first,
			 // then the eight inputs, then pmessage and pmessageCode.
			 stored.declareParameters(		    	 
								new SqlOutParameter("puserId", Types.INTEGER),
								new SqlParameter("pname", Types.VARCHAR),
								new SqlParameter("pprofile", Types.VARCHAR),
								new SqlParameter("plastName", Types.VARCHAR),
								new SqlParameter("psurName", Types.VARCHAR),
								new SqlParameter("puserName", Types.VARCHAR),
								new SqlParameter("ppassword", Types.VARCHAR),
								new SqlParameter("pposition", Types.VARCHAR),
								new SqlParameter("pcreateId", Types.INTEGER),
								new SqlOutParameter("pmessage", Types.VARCHAR),
								new SqlOutParameter("pmessageCode", Types.INTEGER)
			);
	 
			 //Ejecuta el Stored Procedure con los parametros
			 Map<String, Object> out = stored.execute(parametrosMysql);
			 // A null pmessage becomes the text "null" through String.valueOf, and a null puserId
			 // or code makes the unboxing below throw, which the catch turns into success false.
			 Integer id = (Integer) out.get("puserId");
		     String message = String.valueOf(out.get("pmessage"));
		     Integer code = (Integer) out.get("pmessageCode");
		     response.setMessage(message);
		     // The message code is stored as the id first and overwritten by the new user id on
		     // success; for example, puserId 15 with pmessageCode 1 yields id 15 and success true.
		     response.setId(code);
		     if (id > 0) {
		         System.out.println("El codigo de salida sp: " + id);
		         response.setId(id);
		         response.setSuccess(true);
		     } 
		}
		catch(Exception e){
			System.out.print("Error al consumir el SP: " + SPCREATEUSER + e);
			logger.error("Error al consumir el SP: " + SPCREATEUSER + e.getMessage());
			response.setSuccess(false);
		}
		return response;

	}
	/**
	 * Updates a user's fields through the update procedure, passing the session id along with the
	 * values. Success is false by default and becomes true when pmessageCode is positive. Message
	 * and code are returned either way.
	 */
	public ResponseDetails UpdateUser(UpdateUserRequest user) {
	    
	    ResponseDetails response = new ResponseDetails();
	    response.setSuccess(false);
	    jdbcTemplate = new JdbcTemplate(dataSource); 
	    RowMapper<String> mapaConfiguraciones = null;
		try {
		
		 SqlParameterSource parametrosMysql = new MapSqlParameterSource()
				 .addValue("psesionId", user.getSesionId())
				 .addValue("puserId", user.getUser().getId())
				 .addValue("pname", user.getUser().getName())
				 .addValue("pprofile", user.getUser().getProfile())
				 .addValue("plastName", user.getUser().getLastName())
				 .addValue("psurName", user.getUser().getSurName())
				 .addValue("pposition", user.getUser().getPosition())
				 .addValue("pstatus", user.getUser().getStatus());
		 
		 // No rows are read from this call; the empty result-set name is not looked up later in
		 // the method.
		 SimpleJdbcCall stored = new SimpleJdbcCall(jdbcTemplate)
			         .withProcedureName(SPUPDATEUSER)
			         .returningResultSet(cursorUpdate, mapaConfiguraciones); //no es necesario pero lo envia como null
	    
	    stored.withoutProcedureColumnMetaDataAccess();
		 // The declaration order here must follow the procedure's parameters one for one, since
		 // metadata lookup is disabled.
		 stored.declareParameters(
							new SqlParameter("psesionId", Types.VARCHAR),
							new SqlParameter("puserId", Types.VARCHAR),
							new SqlParameter("pname", Types.VARCHAR),
							new SqlParameter("pprofile", Types.VARCHAR),
							new SqlParameter("plastName", Types.VARCHAR),
							new SqlParameter("psurName", Types.VARCHAR),
							new SqlParameter("pposition", Types.VARCHAR),
							new SqlParameter("pstatus", Types.VARCHAR),
							new SqlOutParameter("pmessage", Types.VARCHAR),
							new SqlOutParameter("pmessageCode", Types.INTEGER)
							);
		//Ejecuta el Stored Procedure con los parametros
		 Map<String, Object> out = stored.execute(parametrosMysql);
		 String message = String.valueOf(out.get("pmessage"));
	     Integer code = (Integer) out.get("pmessageCode");
	     response.setMessage(message);
	     response.setId(code);
	     // Any positive code counts as success here, so code 2 succeeds for this method but would
	     // not in UpdatePassword, which accepts only 1.
	     if (code > 0) {
	         System.out.println("El mensaje de salida sp: " + message);
	         response.setSuccess(true);
	     }
		}
		catch(Exception e){
			System.out.print("Error al consumir el SP: " + SPUPDATEUSER + e);
			logger.error("Error al consumir el SP: " + SPUPDATEUSER + e.getMessage());
			response.setSuccess(false);
		}
		return response;

	}
	/**
	 * Deletes a user by id. Success and the message are set only when pmessageCode is positive, so
	 * on a zero or negative code the response carries neither a message nor an explicit success
	 * flag.
	 */
	public ResponseDetails DeleteUser(DeleteUserRequest user) {
		
		ResponseDetails response = new ResponseDetails();
		jdbcTemplate = new JdbcTemplate(dataSource); 
		RowMapper<String> mapaConfiguraciones = null;
		
		try {
			 SqlParameterSource parametros = new MapSqlParameterSource()
					 .addValue("puserId", user.getUserId());
			 
			 SimpleJdbcCall stored = new SimpleJdbcCall(jdbcTemplate)
					         .withProcedureName(SPDELETEUSER)
					         .returningResultSet(cursor, mapaConfiguraciones);      
			 stored.withoutProcedureColumnMetaDataAccess();
			 stored.declareParameters(		    	 
								new SqlParameter("puserId", Types.VARCHAR),
								new SqlOutParameter("pmessage", Types.VARCHAR),
								new SqlOutParameter("pmessageCode", Types.INTEGER)
										);
	 
			 //Ejecuta el Stored Procedure con los parametros
			 Map<String, Object> out = stored.execute(parametros);
			 // The message is read before the check but only copied into the response inside the
			 // success branch.
			 String message = String.valueOf(out.get("pmessage"));
		     Integer code = (Integer) out.get("pmessageCode");
		     if (code > 0) {
		         System.out.println("El codigo de salida sp: " + message);
		         response.setSuccess(true);
		         response.setMessage(message);
		     } 
		}
		catch(Exception e){
			System.out.print("Error al consumir el SP: " + SPDELETEUSER + e);
			logger.error("Error al consumir el SP: " + SPDELETEUSER + e.getMessage());
			response.setSuccess(false);
		}
		return response;

	}
	/**
	 * Checks credentials through the login procedure and returns its message and code, plus the
	 * first session row when there is one. On any exception the response is returned with none of
	 * these set and nothing is rethrown.
	 */
	public LoginUserResponse Login(LoginRequest userRequest) {
		
		LoginUserResponse loginUserResponse = new LoginUserResponse();
		jdbcTemplate = new JdbcTemplate(dataSource);  
		RowMapper<SessionVO> mapaConfiguraciones = null;
		List<SessionVO> sessionReturn = new ArrayList<>();
		
		 try {
			 
			 // Maps a session row; keySession becomes the session id that other procedures receive
			 // as psesionId.
			 mapaConfiguraciones = (rs, rowNum) -> 
			    	{
			    		SessionVO session = new SessionVO();
			    		session.setSesionId(rs.getString("keySession"));
			    		session.setId(rs.getInt("id"));
				    	session.setName(rs.getString("name"));
				    	session.setLastName(rs.getString("lastName"));
				    	session.setSurName(rs.getString("surName"));
				    	session.setStatus(rs.getString("status"));
				    	session.setCompanyId(rs.getInt("companyId"));
				    	session.setAddressId(rs.getInt("addressId"));
				    	session.setStoreId(rs.getInt("storeId"));
				    	return session;
			    	};
			 
			 // The request's mail is sent as the puserName input, so the procedure matches the
			 // mail against the user name.
			 SqlParameterSource in = new MapSqlParameterSource()
					 .addValue("puserName", userRequest.getMail())
					 .addValue("ppassword", userRequest.getPassword());
			 
			 SimpleJdbcCall stored = new SimpleJdbcCall(jdbcTemplate)
			 	.withProcedureName(SPLOGINUSER)
			 	.returningResultSet(cursor, mapaConfiguraciones);
			 
			 stored.withoutProcedureColumnMetaDataAccess();
			 stored.declareParameters(		    	 
								new SqlParameter("puserName", Types.VARCHAR),
								new SqlParameter("ppassword", Types.VARCHAR),
								new SqlOutParameter("pmessage", Types.VARCHAR),
								new SqlOutParameter("pmessageCode", Types.INTEGER)
										);
	 
			 //Ejecuta el Stored Procedure con los parametros
			 Map<String, Object> out = stored.execute(in);
			 String message = String.valueOf(out.get("pmessage"));
		     Integer code = (Integer) out.get("pmessageCode");
		     
		     loginUserResponse.setMessage(message);
		     loginUserResponse.setCode(code);
		     // Only the first row becomes the session; extra rows are ignored, and a null or empty
		     // cursor leaves the session unset while message and code are still filled.
		     sessionReturn = (List<SessionVO>) out.get(cursor);
		     if (sessionReturn != null && !sessionReturn.isEmpty()) {
		    	 loginUserResponse.setSession(sessionReturn.get(0));
			 }	      
		} catch (Exception e) {
		    System.out.print("Error al consumir el SP: " + SPLOGINUSER + e.getMessage());    
		    logger.error("Error al consumir el SP: " + SPLOGINUSER + e.getMessage());
		}
		 return loginUserResponse;
		}
	
	/**
	 * Asks the validation procedure about a user name. The response starts as success true and is
	 * set to false only when pmessageCode equals 1. The message is copied in whenever the call
	 * completes.
	 */
	public ResponseDetails ValidateUser(ValidateUserRequest user) {
		
		ResponseDetails response = new ResponseDetails();
		response.setSuccess(true);
		jdbcTemplate = new JdbcTemplate(dataSource); 
		RowMapper<String> mapaConfiguraciones = null;
		
		try {
			 SqlParameterSource parametrosMysql = new MapSqlParameterSource()
					 .addValue("puserName", user.getUser_name());
			 
			 SimpleJdbcCall stored = new SimpleJdbcCall(jdbcTemplate)
					         .withProcedureName(SPVALIDATEUSER)
					         .returningResultSet(cursor, mapaConfiguraciones);      
			 
			 stored.withoutProcedureColumnMetaDataAccess();
			 stored.declareParameters(		    	 
								new SqlParameter("puserName", Types.VARCHAR),
								new SqlOutParameter("pmessage", Types.VARCHAR),
								new SqlOutParameter("pmessageCode", Types.INTEGER)
								);
	 
			 //Ejecuta el Stored Procedure con los parametros
			 Map<String, Object> out = stored.execute(parametrosMysql);
			 String message = String.valueOf(out.get("pmessage"));
		     Integer code = (Integer) out.get("pmessageCode");
		     response.setMessage(message);
		     // Any code other than exactly 1, such as 0 or 2, leaves success true.
		     if (code == 1) {
		         System.out.println("El codigo de salida sp: " + code);
		         response.setSuccess(false);
		     } 
		}
		catch(Exception e){
			System.out.print("Error al consumir el SP: " + SPVALIDATEUSER + e);
			logger.error("Error al consumir el SP: " + SPVALIDATEUSER + e.getMessage());
			response.setSuccess(true);
		}
		return response;

	}

	/**
	 * Changes the password for the given mail through the password procedure. Success starts false
	 * and becomes true only when pmessageCode is exactly 1, and the message is returned in both
	 * cases.
	 */
	public ResponseDetails UpdatePassword(UpdatePasswordRequest user) {
			
		    ResponseDetails response = new ResponseDetails();
		    response.setSuccess(false);
		    jdbcTemplate = new JdbcTemplate(dataSource); 
		    RowMapper<String> mapaConfiguraciones = null;
			try {
			
			 SqlParameterSource parametrosMysql = new MapSqlParameterSource()
					 .addValue("pmail",user.getMail())
					 .addValue("ppassword", user.getPassword());
			 
			 SimpleJdbcCall stored = new SimpleJdbcCall(jdbcTemplate)
				         .withProcedureName(SPUPDATEPASSWORD)
				         .returningResultSet(cursor, mapaConfiguraciones); 
		    
		    stored.withoutProcedureColumnMetaDataAccess();
			 stored.declareParameters(
								new SqlParameter("pmail", Types.VARCHAR),
								new SqlParameter("ppassword", Types.VARCHAR),
								new SqlOutParameter("pmessage", Types.VARCHAR),
								new SqlOutParameter("pmessageCode", Types.INTEGER));
			 
			//Ejecuta el Stored Procedure con los parametros
			 Map<String, Object> out = stored.execute(parametrosMysql);
			 String message = String.valueOf(out.get("pmessage"));
		     Integer code = (Integer) out.get("pmessageCode");
		     response.setMessage(message);
		     // Strict equality, so a positive code other than 1 is still reported as failure.
		     if (code == 1) {
		         System.out.println("El codigo de salida sp: " + code);
		         response.setSuccess(true);
		     }
			}
			catch(Exception e){
				System.out.print("Error al consumir el SP: " + SPUPDATEPASSWORD + e);
				logger.error("Error al consumir el SP: " + SPUPDATEPASSWORD + e.getMessage());
				response.setSuccess(false);
			}
			return response;

	}

	/**
	 * Creates an address tied to a mail and session through the address procedure. A positive
	 * returned paddressId means success, with that id and a fixed success message; otherwise the
	 * response keeps its default values. Exceptions are logged and turn into success false.
	 */
	public ResponseDetails CreateAddress(CreateAddressRequest addressRequest) {
		
		ResponseDetails response = new ResponseDetails();
		jdbcTemplate = new JdbcTemplate(dataSource); 
		RowMapper<String> mapaConfiguraciones = null;
		
		try {
			 // The paddressId value is declared below as an OUT parameter, so the generated id is
			 // read from it after execution.
			 SqlParameterSource parametrosMysql = new MapSqlParameterSource()
					 .addValue("paddressId", 0)
					 .addValue("pmail", addressRequest.getMail())
					 .addValue("psesionid", addressRequest.getSesionId())
					 .addValue("pcalle", addressRequest.getCalle())
					 .addValue("ppostalCode", addressRequest.getPostalCode())
					 .addValue("platitude", addressRequest.getLatitude())
					 .addValue("plongitude", addressRequest.getLongitude())
					 .addValue("pphoneNumber", addressRequest.getPhoneNumber())
					 .addValue("pregion", addressRequest.getRegion())
					 .addValue("pcity", addressRequest.getCity())
					 .addValue("pdescription", addressRequest.getDescription());
			 
			 SimpleJdbcCall stored = new SimpleJdbcCall(jdbcTemplate)
					         .withProcedureName(SPCREATEADDRESS)
					         .returningResultSet(cursor, mapaConfiguraciones);      
			 
			 stored.withoutProcedureColumnMetaDataAccess();
			 // paddressId comes first in the declaration, so the procedure's first parameter must
			 // be its id output.
			 stored.declareParameters(		    	 
								new SqlOutParameter("paddressId", Types.INTEGER),
								new SqlParameter("pmail", Types.VARCHAR),
								new SqlParameter("psesionid", Types.VARCHAR),
								new SqlParameter("pcalle", Types.VARCHAR),
								new SqlParameter("ppostalCode", Types.VARCHAR),
								new SqlParameter("platitude", Types.VARCHAR),
								new SqlParameter("plongitude", Types.VARCHAR),
								new SqlParameter("pphoneNumber", Types.VARCHAR),
								new SqlParameter("pregion", Types.VARCHAR),
								new SqlParameter("pcity", Types.VARCHAR),
								new SqlParameter("pdescription", Types.VARCHAR)
			);
	 
			 //Ejecuta el Stored Procedure con los parametros
			 Map<String, Object> out = stored.execute(parametrosMysql);
			 Integer id = (Integer) out.get("paddressId");
		     // A null id makes the unboxing throw, which the catch turns into success false; a
		     // zero or negative id leaves the response untouched.
		     if (id > 0) {
		         System.out.println("El codigo de salida sp: " + id);
		         response.setId(id);
		         // The success message is fixed text here rather than read from the procedure.
		         response.setMessage("La operación fue exitosa.");
		         response.setSuccess(true);
		     } 
		}
		catch(Exception e){
			System.out.print("Error al consumir el SP: " + SPCREATEADDRESS + e);
			logger.error("Error al consumir el SP: " + SPCREATEADDRESS + e.getMessage());
			response.setSuccess(false);
		}
		return response;

	}
	/**
	 * Updates an existing address by id, passing the session id. Success starts false and becomes
	 * true when pmessageCode is positive. The message and code are returned either way.
	 */
	public ResponseDetails UpdateAddress(UpdateAddressRequest address) {
		
		ResponseDetails response = new ResponseDetails();
		response.setSuccess(false);
	    jdbcTemplate = new JdbcTemplate(dataSource); 
	    RowMapper<String> mapaConfiguraciones = null;
		try {
		
		 // Each key, including platutude, must be spelled exactly like its declared parameter
		 // below, or the value is not bound to that parameter.
		 SqlParameterSource parametrosMysql = new MapSqlParameterSource()
				 .addValue("psesionId", address.getSesionId())
				 .addValue("paddressId", address.getAddressId())
				 .addValue("pcalle", address.getCalle())
				 .addValue("ppostalCode", address.getPostalCode())
				 .addValue("platutude", address.getLatutude())
				 .addValue("plongitude", address.getLongitude())
				 .addValue("pphoneNumber", address.getPhoneNumber())
				 .addValue("pregion", address.getRegion())
				 .addValue("pcity", address.getCity())
				 .addValue("pdescription", address.getDescription());
		 
		 SimpleJdbcCall stored = new SimpleJdbcCall(jdbcTemplate)
			         .withProcedureName(SPUPDATEADDRESS)
			         .returningResultSet(cursor, mapaConfiguraciones); //no es necesario pero lo envia como null
		 
		 //Pasa los parametros
		 stored.withoutProcedureColumnMetaDataAccess();
	     // Unlike UpdateUser, paddressId is declared as INTEGER; the order must match the
	     // procedure signature because metadata lookup is off.
	     stored.declareParameters(
	    		 				new SqlParameter("psesionId", Types.VARCHAR),
	    		 				new SqlParameter("paddressId", Types.INTEGER),
								new SqlParameter("pcalle", Types.VARCHAR),
								new SqlParameter("ppostalCode", Types.VARCHAR),
								new SqlParameter("platutude", Types.VARCHAR),
								new SqlParameter("plongitude", Types.VARCHAR),
								new SqlParameter("pphoneNumber", Types.VARCHAR),
								new SqlParameter("pregion", Types.VARCHAR),
								new SqlParameter("pcity", Types.VARCHAR),
								new SqlParameter("pdescription", Types.VARCHAR),
								new SqlOutParameter("pmessage", Types.VARCHAR),
								new SqlOutParameter("pmessageCode", Types.INTEGER)
							);
		//Ejecuta el Stored Procedure con los parametros
		 Map<String, Object> out = stored.execute(parametrosMysql);
		 String message = String.valueOf(out.get("pmessage"));
	     Integer code = (Integer) out.get("pmessageCode");
	     response.setMessage(message);
	     response.setId(code);
	     // As in UpdateUser, any positive code is success, and the code is returned as the
	     // response id.
	     if (code > 0) {
	         System.out.println("El mensaje de salida sp: " + message);
	         response.setSuccess(true);
	     }
		}
		catch(Exception e){
			System.out.print("Error al consumir el SP: " + SPUPDATEADDRESS + e);
			logger.error("Error al consumir el SP: " + SPUPDATEADDRESS + e.getMessage());
			response.setSuccess(false);
		}
		return response;
	}
}
