// Plain stand-in for the Parse SDK (the sign-in service with the signed-in user's cloud data): the user.
// Accounts and their saved fields live in memory for the run (the "server"); the current user holds
// its own copy of the fields, which save sends to its account and fetch reads back. Nobody is
// signed in until logIn or signUp is called.

package com.parse;

import java.util.HashMap;
import java.util.Map;

public class ParseUser {
    private static final Map<String, Account> accounts = new HashMap<>();
    private static ParseUser currentUser;

    private String username;
    private String password;
    private final Map<String, Object> fields = new HashMap<>();

    private static class Account {
        final String password;
        final Map<String, Object> fields = new HashMap<>();

        Account(String password) {
            this.password = password;
        }
    }

    public static synchronized ParseUser getCurrentUser() {
        return currentUser;
    }

    public static synchronized void logOut() {
        currentUser = null;
    }

    public static synchronized ParseUser logIn(String username, String password) throws ParseException {
        Account account = accounts.get(username);
        if (account == null || !account.password.equals(password)) {
            throw new ParseException(ParseException.OBJECT_NOT_FOUND, "Invalid username/password.");
        }
        ParseUser user = new ParseUser();
        user.username = username;
        user.fields.putAll(account.fields);
        currentUser = user;
        return user;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void signUp() throws ParseException {
        synchronized (ParseUser.class) {
            if (username == null || username.length() == 0) {
                throw new ParseException(ParseException.USERNAME_MISSING, "Username is missing or empty.");
            }
            if (accounts.containsKey(username)) {
                throw new ParseException(ParseException.USERNAME_TAKEN, "Account already exists for this username.");
            }
            // A missing or empty password is accepted and stored as empty; real Parse refuses to
            // sign up without a password.
            Account account = new Account(password == null ? "" : password);
            account.fields.putAll(fields);
            accounts.put(username, account);
            password = null;
            currentUser = this;
        }
    }

    public synchronized void put(String key, Object value) {
        fields.put(key, value);
    }

    public synchronized ParseFile getParseFile(String key) {
        Object value = fields.get(key);
        return value instanceof ParseFile ? (ParseFile) value : null;
    }

    /**
     * Copies the fields into the in-memory account at once and does nothing for a user never
     * signed up; real Parse saves over the network in the background.
     */
    public void saveInBackground() {
        synchronized (ParseUser.class) {
            Account account = accounts.get(username);
            if (account != null) {
                synchronized (this) {
                    account.fields.putAll(fields);
                }
            }
        }
    }

    public ParseUser fetch() throws ParseException {
        synchronized (ParseUser.class) {
            Account account = accounts.get(username);
            if (account == null) {
                throw new ParseException(ParseException.OBJECT_NOT_FOUND, "Object not found.");
            }
            synchronized (this) {
                fields.clear();
                fields.putAll(account.fields);
            }
        }
        return this;
    }
}
