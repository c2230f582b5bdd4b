/*
 * Runs a Spring Boot web service that scans the library's common package alongside its own, puts
 * SendCryptoFilter in front of the send URL pattern, and fills the partner maps of ApiCaches from
 * settings once the context has started. Its single POST handler echoes the request body, so any
 * difference between what a caller sent and what it gets back comes from the filter.
 */
package com.sylatix.send.example;

import com.sylatix.send.common.cache.ApiCaches;
import com.sylatix.send.common.constants.SendConstants;
import com.sylatix.send.common.crypto.filter.SendCryptoFilter;

import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.Environment;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

/**
 * Example caller of the library: a web service whose /send/* requests pass through
 * SendCryptoFilter, with partners read from the example.* settings.
 */
@SpringBootApplication(scanBasePackages = {"com.sylatix.send.common", "com.sylatix.send.example"})
@RestController
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }

    @Bean
    public FilterRegistrationBean<SendCryptoFilter> sendCryptoFilter() {
        FilterRegistrationBean<SendCryptoFilter> registration = new FilterRegistrationBean<>(new SendCryptoFilter());
        // Restricting the registration to this pattern keeps requests outside it from passing
        // through the filter.
        registration.addUrlPatterns(SendConstants.SEND_URL_PATTERN);
        return registration;
    }

    @Bean
    public ApplicationRunner partnerCaches(ApiCaches apiCaches, Environment environment) {
        return args -> {
            Binder binder = Binder.get(environment);
            // example.partners binds as partner id text to a Long, and example.encryption binds as
            // a Long to one character. putAll adds to what the cache maps already hold, and
            // ifBound skips a prefix that has no settings. A value that cannot be converted makes
            // the bind fail, and so startup fails too.
            binder.bind("example.partners", Bindable.mapOf(String.class, Long.class))
                    .ifBound(apiCaches.getBusnPrtnrCache()::putAll);
            binder.bind("example.encryption", Bindable.mapOf(Long.class, Character.class))
                    .ifBound(apiCaches.getBusnPrtnrEncryptMap()::putAll);
        };
    }

    /**
     * Answers the JSON body it received as text, so a caller sees what the filter passed on.
     */
    @PostMapping(value = SendConstants.BASE_PATH + "/partners/{partnerId}/transfers",
            produces = MediaType.APPLICATION_JSON_VALUE)
    public String transfer(@RequestBody String body) {
        return body;
    }
}
