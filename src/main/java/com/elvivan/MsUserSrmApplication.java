package com.elvivan;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * Feign client scanning starts from this class's package, com.elvivan, and its subpackages.
 */
@SpringBootApplication
@EnableFeignClients
@EnableAsync
public class MsUserSrmApplication {

	public static void main(String[] args) {
		SpringApplication.run(MsUserSrmApplication.class, args);
	}

}
