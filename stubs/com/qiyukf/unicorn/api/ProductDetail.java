// Stand-in for the QiYu (Unicorn) customer-service chat SDK (a chat service that can't be had here):
// the product a chat is about.
package com.qiyukf.unicorn.api;

public class ProductDetail {
}
