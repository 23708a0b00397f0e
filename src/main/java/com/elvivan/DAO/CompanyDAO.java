/*
 * Data access for companies through four stored procedures: create, list, assign and update. Each
 * method builds a new JdbcTemplate from the injected DataSource, maps request getters onto named
 * procedure parameters and executes a SimpleJdbcCall. The create, assign and update calls turn off
 * procedure metadata lookup and declare every parameter themselves. They report through a
 * ResponseDetails whose success is true only for a positive OUT integer, and their exceptions are
 * logged and swallowed. The list call relies on database metadata, maps each returned row into a
 * CompanyVO with a nested AddressVO, and rethrows failures.
 */
package com.elvivan.DAO;

import com.elvivan.VO.AddressVO;
import com.elvivan.VO.CompanyVO;
import com.elvivan.request.AssignCompanyRequest;
import com.elvivan.request.CreateCompanyRequest;
import com.elvivan.request.GetCompanyListRequest;
import com.elvivan.request.UpdateCompanyRequest;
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

@Repository
public class CompanyDAO {

    /**
     * Injected by Spring; every method wraps it in a new JdbcTemplate before calling a procedure.
     */
    @Autowired
    DataSource dataSource;
    /**
     * Shared field reassigned at the start of each method before it is used to build that method's
     * SimpleJdbcCall.
     */
    private JdbcTemplate jdbcTemplate;
    private final String SPCREATECOMPANY = "SPCREATECOMPANY";
    private final String SPGETCOMPANYLIST = "SPGETCOMPANYLIST";
    private final String SPASSIGNCOMPANY = "SPASSIGNCOMPANY";
    private final String SPUPDATECOMPANY = "SPUPDATECOMPANY";
    /**
     * Result-set key: GetCompanyList registers its row mapper under this name and reads the mapped
     * list back from the output map with the same key.
     */
    private String cursor = "Company";
    final static Logger logger = LoggerFactory.getLogger(CompanyDAO.class);

    /**
     * Creates a company with its address and, on success, puts the new id in the response. No
     * message is set, since this procedure declares no message OUT parameter.
     */
    public ResponseDetails CreateCompany(CreateCompanyRequest companyRequest) {
        ResponseDetails responseDetails = new ResponseDetails();
        responseDetails.setSuccess(false);
        jdbcTemplate = new JdbcTemplate(dataSource);
        RowMapper<String> mapaConfiguraciones = null;
        try {
            // Address fields are read from the nested address object; if getAddress() returns
            // null, the resulting exception is caught below and the response stays unsuccessful.
            SqlParameterSource parameterMySQL = new MapSqlParameterSource()
            .addValue("pname", companyRequest.getName())
            .addValue("pphoneNumber", companyRequest.getPhoneNumber())
            .addValue("pmail", companyRequest.getMail())
            .addValue("ptypeRegistre", companyRequest.getTypeRegistre())
            .addValue("pbusinessName", companyRequest.getBusinessName())
            .addValue("pcompanyRegistry", companyRequest.getCompanyRegistry())
            .addValue("pdescription", companyRequest.getDescription())
            .addValue("paddressCalle", companyRequest.getAddress().getCalle())
            .addValue("paddressPostalCode", companyRequest.getAddress().getPostalCode())
            .addValue("platitude", companyRequest.getAddress().getLatitude())
            .addValue("plongitude", companyRequest.getAddress().getLongitude())
            .addValue("paddressPhoneNumber", companyRequest.getAddress().getPhoneNumber())
            .addValue("pregion", companyRequest.getAddress().getRegion())
            .addValue("pcity", companyRequest.getAddress().getCity())
            .addValue("paddressDescription", companyRequest.getAddress().getDescription())
            .addValue("psesionId", companyRequest.getSesionId());
            SimpleJdbcCall stored = new SimpleJdbcCall(jdbcTemplate).withProcedureName(SPCREATECOMPANY).returningResultSet(cursor, mapaConfiguraciones);
            // Without metadata lookup Spring uses only the declarations below, so each name, type
            // and position must line up with the procedure's parameter list. pid is declared first
            // as an OUT parameter, ahead of the sixteen inputs, and has no entry in the input map.
            stored.withoutProcedureColumnMetaDataAccess();
            stored.declareParameters(
                new SqlOutParameter("pid", Types.INTEGER),
                new SqlParameter("pname", Types.VARCHAR),
                new SqlParameter("pphoneNumber", Types.VARCHAR),
                new SqlParameter("pmail", Types.VARCHAR),
                new SqlParameter("ptypeRegistre", Types.VARCHAR),
                new SqlParameter("pbusinessName", Types.VARCHAR),
                new SqlParameter("pcompanyRegistry", Types.VARCHAR),
                new SqlParameter("pdescription", Types.VARCHAR),
                new SqlParameter("paddressCalle", Types.VARCHAR),
                new SqlParameter("paddressPostalCode", Types.VARCHAR),
                new SqlParameter("platitude", Types.VARCHAR),
                new SqlParameter("plongitude", Types.VARCHAR),
                new SqlParameter("paddressPhoneNumber", Types.VARCHAR),
                new SqlParameter("pregion", Types.VARCHAR),
                new SqlParameter("pcity",Types.VARCHAR),
                new SqlParameter("paddressDescription",Types.VARCHAR),
                new SqlParameter("psesionId",Types.VARCHAR));
            Map<String, Object> out = stored.execute(parameterMySQL);
            // A positive pid marks success and becomes the response id. A zero or negative pid
            // leaves success false with the id unset, and a null pid makes the unboxing comparison
            // throw into the catch.
            Integer id = (Integer) out.get("pid");
            if(id>0){
                logger.info("CreateCompany, el código de salida es: "+id);
                responseDetails.setId(id);
                responseDetails.setSuccess(true);
            }
        } catch (Exception e) {
            // Errors are logged and turned into an unsuccessful response rather than rethrown.
            logger.error("Error al consumir SP: "+SPCREATECOMPANY+e.getMessage());
            responseDetails.setSuccess(false);
        }
        return responseDetails;
    }

    /**
     * Returns the companies the procedure yields for the session and mail. Any error is logged and
     * thrown on, so callers can tell it apart from an empty list, which means no rows.
     */
    public List<CompanyVO> GetCompanyList(GetCompanyListRequest companyListRequest) {
        jdbcTemplate = new JdbcTemplate(dataSource);
        List<CompanyVO> companies = new ArrayList<CompanyVO>();
        RowMapper<CompanyVO> mapaConfiguraciones = null;
        try{
            // Maps one row to a CompanyVO whose address is built from the same row, so each
            // company carries exactly one address. Every column named here must exist in the
            // returned result set, or the JDBC getter throws an SQLException.
            mapaConfiguraciones = (rs, rowNum) -> 
            {
                CompanyVO company = new CompanyVO();
                AddressVO address = new AddressVO();
                company.setId(rs.getInt("id"));
                company.setStatus(rs.getString("status"));
                company.setName(rs.getString("name"));
                company.setPhoneNumber(rs.getString("phoneNumber"));
                company.setMail(rs.getString("mail"));
                company.setTypeRegistre(rs.getString("typeRegistre"));
                company.setBusinessName(rs.getString("businessName"));
                company.setCompanyRegistry(rs.getString("companyRegistry"));
                company.setDescription(rs.getString("description"));
                company.setCreateDate(rs.getDate("createDate"));
                address.setId(rs.getInt("addressId"));
                address.setCalle(rs.getString("addressCalle"));
                address.setPostalCode(rs.getString("addressPostalCode"));
                address.setLatitude(rs.getString("addressLatitude"));
                address.setLongitude(rs.getString("addressLongitude"));
                address.setPhoneNumber(rs.getString("addressPhoneNumber"));
                address.setRegion(rs.getString("addressRegion"));
                address.setCity(rs.getString("addressCity"));
                address.setDescription(rs.getString("addressDescription"));
                company.setAddress(address);
                return company;
            };
            SqlParameterSource in = new MapSqlParameterSource()
            .addValue("psesionId", companyListRequest.getSesionId())
            .addValue("pmail", companyListRequest.getMail());
            // Unlike the other methods, metadata access stays on here, so Spring reads the
            // procedure's parameters from the database and matches the two inputs to them by name.
            SimpleJdbcCall stored = new SimpleJdbcCall(jdbcTemplate).withProcedureName(SPGETCOMPANYLIST).returningResultSet(cursor, mapaConfiguraciones);
            Map<String, Object> out = stored.execute(in);
            // If the output map has no entry under the cursor key, the empty list created above is
            // returned.
            if (out.get(cursor) != null) {
                // Unchecked cast: the entry holds the list produced by the row mapper registered
                // under the same key.
                companies = (List<CompanyVO>) out.get(cursor);
            }
        } catch(Exception e){
            System.out.print("Error al consumir el SP: " + SPGETCOMPANYLIST + e.getMessage());
            logger.error("Error al consumir el SP: " + SPGETCOMPANYLIST+e.getMessage());
            // The try block throws only unchecked exceptions, so rethrowing e needs no throws
            // clause on the method.
            throw e;
        }
        return companies;
    }

    /**
     * Links a company to the user identified by session and mail. The procedure's pmessageCode
     * becomes the response id and pmessage its message, both set whatever the outcome.
     */
    public ResponseDetails AssignCompany(AssignCompanyRequest companyRequest) {
        ResponseDetails responseDetails = new ResponseDetails();
        responseDetails.setSuccess(false);
        jdbcTemplate = new JdbcTemplate(dataSource);
        RowMapper<String> mapaConfiguraciones = null;
        try{
            SqlParameterSource parameterMySQL = new MapSqlParameterSource()
            .addValue("psesionid", companyRequest.getSesionId())
            .addValue("pmail", companyRequest.getMail())
            .addValue("pcompanyid", companyRequest.getCompanyId());
            SimpleJdbcCall stored = new SimpleJdbcCall(jdbcTemplate).withProcedureName(SPASSIGNCOMPANY).returningResultSet(cursor, mapaConfiguraciones);
            stored.withoutProcedureColumnMetaDataAccess();
            // These parameter names are lower-case (psesionid, pcompanyid) and match the keys put
            // in the map above, so the two sides must be changed together.
            stored.declareParameters(new SqlParameter("psesionid", Types.VARCHAR),new SqlParameter("pmail", Types.VARCHAR),new SqlParameter("pcompanyid", Types.INTEGER), new SqlOutParameter("pmessage", Types.VARCHAR),new SqlOutParameter("pmessageCode", Types.INTEGER));
            Map<String, Object> out = stored.execute(parameterMySQL);
            String message = String.valueOf(out.get("pmessage"));
            Integer code = (Integer) out.get("pmessageCode");
            responseDetails.setMessage(message);
            responseDetails.setId(code);
            // Only a positive code means success: a code of 0, for example, returns success false
            // but still carries the procedure's message. A null code makes the comparison throw
            // into the catch.
            if(code>0){
                logger.info("AssignCompany, el código de salida es: "+code+" mensaje "+message);
                responseDetails.setSuccess(true);
            }
        } catch(Exception e){
            logger.error("Error al consumir SP: " + SPASSIGNCOMPANY + e.getMessage());
            responseDetails.setSuccess(false);
        }
        return responseDetails;
    }

    /**
     * Updates a company's fields and status by id for the given session, without touching address
     * fields. The outcome is reported through pmessageCode and pmessage, as in AssignCompany.
     */
    public ResponseDetails UpdateCompany(UpdateCompanyRequest company) {
        ResponseDetails response = new ResponseDetails();
        response.setSuccess(false);
        jdbcTemplate = new JdbcTemplate(dataSource);
        RowMapper<String> mapaConfiguraciones = null;
        try {
            SqlParameterSource parametrosMysql = new MapSqlParameterSource()
            .addValue("psesionId", company.getSesionId())
            .addValue("pcompanyId", company.getCompanyId())
            .addValue("pstatus", company.getStatus())
            .addValue("pname", company.getName())
            .addValue("pphoneNumber", company.getPhoneNumber())
            .addValue("pmail", company.getMail())
            .addValue("ptypeRegistre", company.getTypeRegistre())            
            .addValue("pbusinessName", company.getBusinessName())
            .addValue("pcompanyRegistry", company.getCompanyRegistry())
            .addValue("pdescription", company.getDescription());
            SimpleJdbcCall stored = new SimpleJdbcCall(jdbcTemplate).withProcedureName(SPUPDATECOMPANY).returningResultSet(cursor, mapaConfiguraciones);
            stored.withoutProcedureColumnMetaDataAccess();
            stored.declareParameters(
                new SqlParameter("psesionId", Types.VARCHAR),
                new SqlParameter("pcompanyId", Types.INTEGER),
                new SqlParameter("pstatus", Types.VARCHAR),
                new SqlParameter("pname", Types.VARCHAR),
                new SqlParameter("pphoneNumber", Types.VARCHAR),
                new SqlParameter("pmail", Types.VARCHAR),
                new SqlParameter("ptypeRegistre", Types.VARCHAR),
                new SqlParameter("pbusinessName", Types.VARCHAR),
                new SqlParameter("pcompanyRegistry", Types.VARCHAR),
                new SqlParameter("pdescription", Types.VARCHAR),
                new SqlOutParameter("pmessage", Types.VARCHAR),
                new SqlOutParameter("pmessageCode", Types.INTEGER));
            Map<String, Object> out = stored.execute(parametrosMysql);
            // String.valueOf turns a missing message into the text "null" rather than null.
            String message = String.valueOf(out.get("pmessage"));
            Integer code = (Integer) out.get("pmessageCode");
            response.setMessage(message);
            response.setId(code);
            // Only a positive code sets success; the code and message are already on the response
            // either way.
            if (code > 0) {
                System.out.println("El mensaje de salida sp: " +message);
                response.setSuccess(true);
            } 
        } catch (Exception e) {
            System.out.print("Error al consumir el SP: " + SPUPDATECOMPANY + e);
            logger.error("Error al consumir el SP: " + SPUPDATECOMPANY + e.getMessage());
            response.setSuccess(false);
        }
        return response;
    }
    
}
