/*
 * Declares no fields, so Gson drops every key of the JSON object it reads.
 */
package com.raltenia.orange.network.model;

public class TvShowReference {

}
