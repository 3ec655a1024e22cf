<?xml version="1.0" encoding="UTF-8"?>
<plist><array>
<array><string>1021</string><string>City Parks Open Longer Hours</string><string>k2</string><string>2024-03-01</string><string>1</string></array>
<array><string>1022</string><string>Students Plant a School Garden</string><string>k2</string><string>2024-03-08</string><string>1</string></array>
<array><string>1023</string><string>New Train Line Links Two Cities</string><string>k2</string><string>2024-03-15</string><string>0</string></array>
</array></plist>
