// Stand-in for the QiYu (Unicorn) customer-service chat SDK (a chat service that can't be had here):
// the battery-saving settings.
package com.qiyukf.unicorn.api;

public class SavePowerConfig {
}
