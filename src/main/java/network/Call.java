package network;

import java.io.IOException;

import response.ApiResponse;

// One request of a network service interface, run with execute().
public interface Call {
    ApiResponse execute() throws IOException;
}
