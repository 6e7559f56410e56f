package app.network;

import retrofit2.Converter;

/**
 * Sits ahead of Gson in the converter list. No service returns a type it must take, so every
 * type is left to the next converter.
 */
public class ApiConverterFactory extends Converter.Factory {
}
