package com.eldanix.bootloader;

//ожидание ответа МК на 32-байтовый кадр данных, затем следующий кадр
class paramAddresses extends paramSizes {

	paramAddresses(FileexplorerActivity owner) {
		super(owner);
	}
}
