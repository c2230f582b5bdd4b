/*
 * Checks the four masking helpers of HidePCIData on JSON strings, each replacing characters with X
 * while keeping the JSON around them intact. They mask whole values by fixed names, keep the first
 * six and last four digits of long numbers in a named field or account URI, and fall back to full
 * masking for short or non-digit values.
 */
package com.sylatix.send.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class HidePCIDataTest {

    @Test
    void maskAllPCIDataInJsonStringKeepsLastFourOfPanAndMasksCodes() {
        // A 16-digit pan keeps its last four behind twelve X. The cvc, cvc2, ssn and idNumber
        // values are wholly masked, each to its own length.
        assertEquals("{\"pan\":\"XXXXXXXXXXXX9913\",\"cvc\":\"XXX\",\"cvc2\":\"XXXX\",\"ssn\":\"XXXXXXXXX\",\"idNumber\":\"XXXXXXX\"}",
                HidePCIData.maskAllPCIDataInJsonString(
                        "{\"pan\":\"5102589999999913\",\"cvc\":\"123\",\"cvc2\":\"4567\",\"ssn\":\"123456789\",\"idNumber\":\"AB12345\"}"));
        // Too short to keep four characters: all of it is masked.
        assertEquals("{\"pan\":\"XXXXXXX\"}", HidePCIData.maskAllPCIDataInJsonString("{\"pan\":\"1234567\"}"));
        // Each value is masked by its own length and last four.
        assertEquals("[{\"pan\":\"XXXXXXXXXXXX9913\",\"cvc\":\"XXX\"},{\"pan\":\"XXXXXXXXXXXXXXX1234\",\"cvc\":\"XXXX\"}]",
                HidePCIData.maskAllPCIDataInJsonString(
                        "[{\"pan\":\"5102589999999913\",\"cvc\":\"123\"},{\"pan\":\"4000000000000001234\",\"cvc\":\"4567\"}]"));
    }

    @Test
    void maskPCIDataInJSONKeepsFirstSixAndLastFourOfLongValuesOnly() {
        // 5102589999999913 becomes 510258, then X, the length 16, X, then 9913; a 5-digit value is
        // wholly masked instead.
        assertEquals("{\"accountNumber\":\"510258X16X9913\"}",
                HidePCIData.maskPCIDataInJSON("{\"accountNumber\":\"5102589999999913\"}", "accountNumber"));
        assertEquals("{\"accountNumber\":\"XXXXX\"}",
                HidePCIData.maskPCIDataInJSON("{\"accountNumber\":\"12345\"}", "accountNumber"));
        // A field with any other name is left as it is.
        assertEquals("{\"other\":\"12345\"}", HidePCIData.maskPCIDataInJSON("{\"other\":\"12345\"}", "accountNumber"));
    }

    @Test
    void maskAccountUriInJSONMasksEveryUriAndTheCvcOfAnAccountUri() {
        // Inside each URI the pan is masked the same way as an account number, the cvc value turns
        // to X, and exp and name stay. The cvc is found in either order, and a short pan is wholly
        // masked.
        assertEquals("[{\"accountUri\":\"pan:510258X16X9913;exp=2099-08;cvc=XXX\"},{\"accountUri\":\"pan:XXXXX\"}]",
                HidePCIData.maskAccountUriInJSON(
                        "[{\"accountUri\":\"pan:5102589999999913;exp=2099-08;cvc=123\"},{\"accountUri\":\"pan:12345\"}]",
                        "accountUri"));
        assertEquals("{\"accountUri\":\"pan:510258X16X9913;cvc=XXX;exp=2099-08;name=Card\"}",
                HidePCIData.maskAccountUriInJSON("{\"accountUri\":\"pan:5102589999999913;cvc=123;exp=2099-08;name=Card\"}", "accountUri"));
    }

    @Test
    void maskAdditionalPCIDataInJSONMasksLongDigitsAndShortValues() {
        assertEquals("{\"accountNumber\":\"510258X16X9913\"}",
                HidePCIData.maskAdditionalPCIDataInJSON("{\"accountNumber\":\"5102589999999913\"}", "accountNumber"));
        // Five characters that are not all digits are wholly masked, and so is a 10-digit number,
        // which is too short to keep six and four.
        assertEquals("{\"accountNumber\":\"XXXXX\"}",
                HidePCIData.maskAdditionalPCIDataInJSON("{\"accountNumber\":\"ab345\"}", "accountNumber"));
        assertEquals("{\"accountNumber\":\"XXXXXXXXXX\"}",
                HidePCIData.maskAdditionalPCIDataInJSON("{\"accountNumber\":\"1234567890\"}", "accountNumber"));
    }
}
