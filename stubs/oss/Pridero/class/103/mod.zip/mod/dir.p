<?xml version="1.0" encoding="UTF-8"?>
<plist><array>
<array><string>1031</string><string>Unit 1 Greetings</string><string>k3</string><string>5</string><string>1</string></array>
<array><string>1032</string><string>Unit 2 At School</string><string>k3</string><string>5</string><string>1</string></array>
<array><string>1033</string><string>Unit 3 Shopping</string><string>k3</string><string>5</string><string>0</string></array>
</array></plist>
