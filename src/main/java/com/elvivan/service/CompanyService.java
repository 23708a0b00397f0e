/*
 * Passes company requests for creation, listing, assignment and update to CompanyDAO, logging the
 * start and end of each call. Exceptions from the DAO are not passed on; each method turns them
 * into a failed result (null for the list).
 */
package com.elvivan.service;

import com.elvivan.DAO.CompanyDAO;
import com.elvivan.VO.CompanyVO;
import com.elvivan.request.AssignCompanyRequest;
import com.elvivan.request.CreateCompanyRequest;
import com.elvivan.request.GetCompanyListRequest;
import com.elvivan.request.UpdateCompanyRequest;
import com.elvivan.response.ResponseDetails;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CompanyService {

	@Autowired
	private CompanyDAO companyDAO;

	static final Logger logger = LoggerFactory.getLogger(CompanyService.class);

	public ResponseDetails CreateCompany(CreateCompanyRequest companyRequest) {
		ResponseDetails response = new ResponseDetails();
		// The response starts as failed. If the DAO throws, the assignment below never happens, so
		// this fresh object with success false is what gets returned, with nothing else set by
		// this method.
		response.setSuccess(false);
		try {
			logger.info("CompanyService, inicia la función CreateCompany");
			// The DAO's own ResponseDetails replaces the default, so success and message come
			// entirely from it.
			response = companyDAO.CreateCompany(companyRequest);
			logger.info("CompanyService, termina la función CreateCompany");
		} catch (Exception e) {
			logger.error("CompanyService, error en la función CreateCompany: " + e.getMessage());
			response.setSuccess(false);
		}
		return response;
	}

	public List<CompanyVO> GetCompanyList(GetCompanyListRequest companyListRequest) {
		// The empty list is only a starting value, because the DAO's list replaces it.
		List<CompanyVO> companyList = new ArrayList<>();
		try {
			logger.info("CompanyService, inicia la función GetCompanyList.");
			companyList = companyDAO.GetCompanyList(companyListRequest);
			logger.info("CompanyService, termina la función GetCompanyList.");
		} catch (Exception e) {
			logger.error("CompanyService, error en la función GetCompanyList.");
			// Failure returns null rather than an empty list, so callers must check for null
			// before iterating. An empty list means the DAO returned one, and the exception text
			// is not logged here.
			companyList = null;
		}
		return companyList;
	}

	/**
	 * Failure handling matches CreateCompany: a DAO exception yields the new result with success
	 * false.
	 */
	public ResponseDetails AssignCompany(AssignCompanyRequest companyRequest) {
		ResponseDetails response = new ResponseDetails();
		response.setSuccess(false);
		try {
			logger.info("CompanyService, inicia la función AssignCompany");
			response = companyDAO.AssignCompany(companyRequest);
			logger.info("CompanyService, termina la función AssignCompany");
		} catch (Exception e) {
			logger.error("CompanyService, error en la función AssignCompany: " + e.getMessage());
			response.setSuccess(false);
		}
		return response;
	}

	/**
	 * Failure handling is the same again, so the DAO's result is passed through unchanged when no
	 * exception occurs.
	 */
	public ResponseDetails UpdateCompany(UpdateCompanyRequest company) {
		ResponseDetails response = new ResponseDetails();
		response.setSuccess(false);
		try {
			logger.info("CompanyService, inicia la función UpdateCompany");
			response = companyDAO.UpdateCompany(company);
			logger.info("CompanyService, termina la función UpdateCompany");
		} catch (Exception e) {
			logger.error("CompanyService, error en la función UpdateCompany: " + e.getMessage());
			response.setSuccess(false);
		}
		return response;
	}
}
