/*
 * Checks user input: names, e-mail addresses, registration numbers and dealer numbers against
 * fixed regular expressions, and usernames and passwords only for being non-empty. The pattern
 * checks go through validate, which trims the input before matching.
 */
package de.melteza.mobilesecurity.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Pattern;

/**
 * Utility class for input validation.
 */
public class InputValidator {

    /**
     * With matches(), this accepts any 1 to 50 characters other than line breaks.
     */
    @NonNull
    private static final Pattern NAME_PATTERN = Pattern.compile("(.){1,50}$");

    @NonNull
    private static final Pattern EMAIL_PATTERN = Pattern.compile("([a-zA-Z0-9+_%\\-]([.][a-zA-Z0-9+_%\\-])?){1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    /**
     * Five groups of five non-whitespace characters joined by hyphens, for example
     * "ABCDE-12345-FGHIJ-KLMNO-PQRST".
     */
    @NonNull
    private static final Pattern REGISTRATION_NUMBER_PATTERN = Pattern.compile("((\\S){5}-){4}(\\S){5}");

    @NonNull
    private static final Pattern DEALER_NUMBER_PATTERN = Pattern.compile("^\\d{6,7}$");

    public interface StringValidator {
        boolean isValid(String input);
    }

    public enum Error {
        FIRSTNAME,
        SURNAME,
        EMAIL,
        DEALER_NUMBER,
        REGISTRATION_NUMBER,
        USERNAME,
        PASSWORD
    }

    /**
     * Returns false for null or whitespace-only input; surrounding spaces are trimmed away before
     * matching.
     */
    private static boolean validate(@NonNull Pattern pattern, @Nullable String input) {
        if (input == null) {
            return false;
        }

        final String inputTrimmed = input.trim();
        if (inputTrimmed.isEmpty()) {
            return false;
        }

        return pattern.matcher(inputTrimmed).matches();
    }

    public static boolean isValidName(@Nullable String input) {
        return validate(NAME_PATTERN, input);
    }

    public static boolean isValidEmail(@Nullable String input) {
        return validate(EMAIL_PATTERN, input);
    }

    /**
     * Not trimmed, so a string of only spaces counts as valid.
     */
    public static boolean isValidUsername(@Nullable String input) {
        return input != null && !input.isEmpty();
    }

    public static boolean isValidPassword(@Nullable String input) {
        return input != null && !input.isEmpty();
    }

    public static boolean isValidRegistrationNumber(@Nullable String  input) {
        return validate(REGISTRATION_NUMBER_PATTERN, input);
    }

    public static boolean isValidDealerNumber(@Nullable String input) {
        return validate(DEALER_NUMBER_PATTERN, input);
    }
}
