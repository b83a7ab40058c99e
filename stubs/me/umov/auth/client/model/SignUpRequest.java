/*
 * Stand-in for the maker's auth client library: the data of a new user.
 */
package me.umov.auth.client.model;

public class SignUpRequest {
	public String workspace, login, password, name, email, idiom, idd, ddd, phone, enterprise, city, state, facebookToken;
	public boolean memorizePassword;
}
