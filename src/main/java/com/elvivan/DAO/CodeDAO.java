/*
 * Wraps two stored procedures that issue and redeem a code tied to a mail address. Each public
 * method builds a fresh JdbcTemplate over the injected DataSource, declares the procedure's
 * parameters by hand, runs it through SimpleJdbcCall and folds the OUT values into a
 * ResponseDetails. Success is set only when the integer read back is above zero. Any exception is
 * logged and yields an unsuccessful response rather than propagating.
 */
package com.elvivan.DAO;

import com.elvivan.request.ActivateUserRequest;
import com.elvivan.response.ResponseDetails;

import java.sql.Types;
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
public class CodeDAO {

    @Autowired
    DataSource dataSource;
    /**
     * Reassigned at the start of each method before any use, so no call depends on a template left
     * by an earlier one.
     */
    private JdbcTemplate jdbcTemplate;
    private final String SPCREATECODE = "SPCREATECODE";
    private final String SPACTIVATEUSERBYCODE = "SPACTIVATEUSERBYCODE";
    private String cursor = "code";
    final static Logger logger = LoggerFactory.getLogger(CodeDAO.class);

    public ResponseDetails CreateCode(String mail) {
        ResponseDetails response = new ResponseDetails();
        response.setSuccess(false);
        jdbcTemplate = new JdbcTemplate(dataSource);
        RowMapper<String> mapaConfiguraciones = null;
        try {
            SqlParameterSource parametrosMysql = new MapSqlParameterSource().addValue("pmail", mail).addValue("pcode",0);
            SimpleJdbcCall stored = new SimpleJdbcCall(jdbcTemplate).withProcedureName(SPCREATECODE).returningResultSet(cursor, mapaConfiguraciones);
            // With metadata lookup off, the declarations below alone describe the call, so their
            // names, types and order must match the procedure's signature.
            stored.withoutProcedureColumnMetaDataAccess();
            stored.declareParameters(new SqlParameter("pmail", Types.VARCHAR), new SqlOutParameter("pcode", Types.INTEGER), new SqlOutParameter("pmessage", Types.VARCHAR),new SqlOutParameter("pmessageCode", Types.INTEGER));
            Map<String, Object> out = stored.execute(parametrosMysql);
            // pcode is the generated code returned as an OUT value; if it comes back null, the
            // unboxing in the test below throws and the catch returns an unsuccessful response.
            Integer id = (Integer) out.get("pcode");
            // String.valueOf turns a null message into the text "null" rather than null.
            String message =String.valueOf( out.get("pmessage"));
            response.setMessage(message);
            // Only a positive code counts as created: pcode 0, for example, leaves success false
            // and the id unset, while the message is still passed on.
            if(id>0){
                System.out.println("El codigo de salida sp: " + id);
                response.setId(id);
                response.setSuccess(true);
            }

        } catch (Exception e) {
            System.out.print("Error al consumir el SP: " + SPCREATECODE + e);
            logger.error("Error al consumir el SP: " + SPCREATECODE + e.getMessage());
            response.setSuccess(false);
        }
        return response;
    }

    public ResponseDetails ActivateUserByCode(ActivateUserRequest userRequest) {
        ResponseDetails response = new ResponseDetails();
        response.setSuccess(false);
        jdbcTemplate = new JdbcTemplate(dataSource);
        RowMapper<String> mapaConfiguraciones = null;
        try {
            SqlParameterSource parametrosMysql = new MapSqlParameterSource().addValue("pmail", userRequest.getMail()).addValue("pcode",userRequest.getCode());
            SimpleJdbcCall stored = new SimpleJdbcCall(jdbcTemplate).withProcedureName(SPACTIVATEUSERBYCODE).returningResultSet(cursor, mapaConfiguraciones);
            stored.withoutProcedureColumnMetaDataAccess();
            stored.declareParameters(new SqlParameter("pmail", Types.VARCHAR), new SqlParameter("pcode", Types.INTEGER), new SqlOutParameter("pmessage", Types.VARCHAR),new SqlOutParameter("pmessageCode", Types.INTEGER));
            Map<String, Object> out = stored.execute(parametrosMysql);
            // A direct cast, so a null message stays null here, unlike in CreateCode.
            String message = (String) out.get("pmessage");
            // The result code here comes from pmessageCode, not pcode. It is stored before the
            // test, so a caller still sees a non-positive code such as 0 alongside the message.
            Integer id = (Integer) out.get("pmessageCode");
            response.setId(id);
            response.setMessage(message);
            if(id>0){
                System.out.println("El codigo de salida sp: " + id);
                response.setSuccess(true);
            }

        } catch (Exception e) {
            System.out.print("Error al consumir el SP: "+SPACTIVATEUSERBYCODE+ e);
            logger.error("Error al consumir el SP: "+SPACTIVATEUSERBYCODE + e.getMessage());
            response.setSuccess(false);
        }
        return response;
    }
    
}
