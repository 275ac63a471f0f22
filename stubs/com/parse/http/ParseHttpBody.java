// Plain stand-in for the Parse SDK (the sign-in service with the signed-in user's cloud data): the request body type of
// com.parse.http (the other classes of that package are the copies in src/main/java).

package com.parse.http;

public abstract class ParseHttpBody {
}
