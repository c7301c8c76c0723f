package com.zenvira.can.bean;

parcelable AirPurifierInfo;
