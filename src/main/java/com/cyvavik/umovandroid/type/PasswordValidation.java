package com.cyvavik.umovandroid.type;

/**
 * Where the agent's password is checked, as sent by the server in the agent record: on the
 * device against the stored password, or online on every login.
 */
public enum PasswordValidation {
	OFFLINE(0), ONLINE(1);

	private final int identifier;

	PasswordValidation(int identifier) {
		this.identifier = identifier;
	}

	public int getIdentifier() {
		return identifier;
	}

	public static PasswordValidation parseByIdentifier(int identifier) {
		for (PasswordValidation passwordValidation : values()) {
			if (passwordValidation.identifier == identifier) {
				return passwordValidation;
			}
		}
		return OFFLINE;
	}
}
