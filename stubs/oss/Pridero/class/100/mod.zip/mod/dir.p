<?xml version="1.0" encoding="UTF-8"?>
<plist><array>
<array><string>1001</string><string>Unit 1 Greetings</string><string>k1</string><string>5</string><string>1</string></array>
<array><string>1002</string><string>Unit 2 At School</string><string>k1</string><string>5</string><string>1</string></array>
<array><string>1003</string><string>Unit 3 Shopping</string><string>k1</string><string>5</string><string>0</string></array>
</array></plist>
