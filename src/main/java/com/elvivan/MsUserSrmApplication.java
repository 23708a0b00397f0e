package com.elvivan;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * Feign client scanning starts from this class's package, com.elvivan, and its subpackages.
 */
@SpringBootApplication
@EnableFeignClients
public class MsUserSrmApplication {

	public static void main(String[] args) {
		SpringApplication.run(MsUserSrmApplication.class, args);
	}

}
