// Stand-in for the QiYu (Unicorn) customer-service chat SDK (a chat service that can't be had here):
// the app's image loader for the chat; this stand-in loads no images through it.
package com.qiyukf.unicorn.api;

public interface UnicornImageLoader {
}
