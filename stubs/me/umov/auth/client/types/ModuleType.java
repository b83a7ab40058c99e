/*
 * Stand-in for the maker's auth client library (me.umov.auth.client.types.ModuleType): the web
 * modules an authorisation code can be asked for.
 */
package me.umov.auth.client.types;

public enum ModuleType {
	MANAGEMENT_PANEL, WEB_ROUTER, BUSINESS
}
